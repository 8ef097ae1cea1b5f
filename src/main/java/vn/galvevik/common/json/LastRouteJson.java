/*
 * Extends BaseObjJson with public fields for current and stored routes, a car request, a wait
 * status and a driver.
 */
package vn.galvevik.common.json;

public class LastRouteJson extends BaseObjJson {
	public RouteInfo currRoute;
	public RouteInfo routeInfo;
	public RequestCarInfo requestCarInfo;
	public String waitCarStatus;
	public DriverInfo driverInfo;
}
