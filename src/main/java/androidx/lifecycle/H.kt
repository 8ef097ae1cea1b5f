package androidx.lifecycle

import androidx.lifecycle.viewmodel.CreationExtras

/**
 * A key for accessing [String] in [CreationExtras].
 */
internal object H : CreationExtras.Key<String>
