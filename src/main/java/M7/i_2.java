package M7;

/**
 * Redeclares poll from j_2 with the same signature and result type.
 */
public interface i_2<T> extends j_2<T> {

    @Override
    T poll();
}
