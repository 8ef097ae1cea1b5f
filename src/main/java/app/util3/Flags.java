package app.util3;

/**
 * The flag state DisabledCheck reads: the current flags and the checker type it implements.
 */
public final class Flags {

    public static int current;

    private Flags() {
    }

    public interface FlagChecker {
        boolean check(int first, int second, int third, int fourth, int fifth);
    }
}
