/*
 * Keeps a set of routes that have failed, so callers can check a route before using it and remove
 * it again later. Every method is synchronized on the instance, so several threads can share one
 * database.
 */
package app.network.connection;

import java.util.LinkedHashSet;
import java.util.Set;

import okhttp3.Route;

public final class RouteDatabase {
  private final Set<Route> failedRoutes = new LinkedHashSet<>();

  public synchronized void removeFailedRoute(Route failedRoute) {
    failedRoutes.remove(failedRoute);
  }

  public synchronized void addFailedRoute(Route failedRoute) {
    failedRoutes.add(failedRoute);
  }

  public synchronized boolean isFailedRoute(Route route) {
    return failedRoutes.contains(route);
  }
}
