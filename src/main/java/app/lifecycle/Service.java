package app.lifecycle;

/**
 * Something that can be started, stopped and asked whether it runs (MapUtils.startAll/stopAll/
 * anyRunning).
 */
public interface Service {
    boolean isRunning();

    void start();

    void stop();
}
