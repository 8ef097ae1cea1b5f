package app.network.connection;

import java.util.LinkedHashSet;
import java.util.Set;

import x9.G_2;

/**
 * All access is synchronized on this object. A route added twice is stored once, and one remove
 * clears it.
 */
public final class RouteDatabase {
  private final Set<G_2> failedRoutes = new LinkedHashSet<>();

  public synchronized void removeFailedRoute(G_2 failedRoute) {
    failedRoutes.remove(failedRoute);
  }

  public synchronized void addFailedRoute(G_2 failedRoute) {
    failedRoutes.add(failedRoute);
  }

  public synchronized boolean isFailedRoute(G_2 route) {
    return failedRoutes.contains(route);
  }
}
