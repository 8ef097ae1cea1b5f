package app.config;

import mobi.sytario.core.FastMamaApplication;

/**
 * A simple Runnable that notifies the application that its session has expired.
 */
public final class ExitAppTask implements Runnable {

    public static final ExitAppTask INSTANCE = new ExitAppTask();

    @Override
    public final void run() {
        FastMamaApplication.getInstance().onSessionExpired();
    }

    private ExitAppTask() {
    }
}
