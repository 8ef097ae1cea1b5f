/*
 * Wraps a two-argument block, shaped like a Kotlin suspend lambda taking a c_2, in a new f_2
 * returned as b.
 */
package v8;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

public final class d_2 {
    public static <T> b<T> a(Function2<? super c_2<? super T>, ? super Continuation<? super Unit>, ? extends Object> block) {
        return new f_2<T>(block);
    }
}
