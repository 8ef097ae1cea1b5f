package app.config;

import mobi.sytario.core.FastMamaApplication;

/**
 * A simple Runnable that notifies the application that its session has expired.
 */
public final class CloseAppTask implements Runnable {

  public static final CloseAppTask INSTANCE = new CloseAppTask();

  @Override
  public final void run() {
    FastMamaApplication.getInstance().onSessionExpired();
  }

  private CloseAppTask() {
  }
}
