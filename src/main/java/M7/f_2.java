package M7;

/**
 * Extends the j_2 queue operations with one int-to-int method, k.
 */
public interface f_2<T> extends j_2<T> {

    int k(int value);
}
