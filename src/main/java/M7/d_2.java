package M7;

import F7.l_2;

/**
 * Contract with a single method, a, returning an l_2 of T.
 */
public interface d_2<T> {

    l_2<T> a();
}
