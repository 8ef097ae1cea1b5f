package clock;

/**
 * Clock implementation that uses the system clock's time.
 */
public class SystemClock2 implements Clock {
    @Override
    public long currentMillis() {
        // Wall-clock time, so the value can jump back or forward when the device time is changed.
        return System.currentTimeMillis();
    }

}
