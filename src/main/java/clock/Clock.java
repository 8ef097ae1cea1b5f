package clock;

/**
 * A source of the current time (SystemClock2 reads the wall clock).
 */
public interface Clock {
    long currentMillis();
}
