/*
 * Abstract base type that adds no members to LifecycleHolder.
 */
package androidx.lifecycle

import scope.LifecycleHolder

public abstract class i_2 : LifecycleHolder
