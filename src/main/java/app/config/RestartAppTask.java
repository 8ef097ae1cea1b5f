package app.config;

import mobi.sytario.core.FastMamaApplication;

/**
 * A simple Runnable that notifies the application that its session has expired.
 */
public final class RestartAppTask implements Runnable {

  /**
   * Single shared instance; ApiRequest posts it to the main looper when token refresh is rejected.
   */
  public static final RestartAppTask INSTANCE = new RestartAppTask();

  @Override
  public final void run() {
    FastMamaApplication.getInstance().onSessionExpired();
  }

  private RestartAppTask() {
  }
}
