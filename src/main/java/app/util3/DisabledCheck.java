/*
 * A single shared instance, reached through INSTANCE since the constructor is private, answers
 * false for every argument combination.
 */
package app.util3;

/**
 * Checker that never matches.
 */
public final class DisabledCheck implements Flags.FlagChecker {
    public static final DisabledCheck INSTANCE = new DisabledCheck();

    private DisabledCheck() {
    }

    @Override
    public final boolean check(int first, int second, int third, int fourth, int fifth) {
        int current = Flags.current;
        return false;
    }
}
