// Stand-in for androidx.databinding.library.baseAdapters.BR (data-binding runtime, not served): the
// variable ids of the runtime's own module; _all (0) means every property of an observable.
package androidx.databinding.library.baseAdapters;

public class BR {
    public static final int _all = 0;
}
