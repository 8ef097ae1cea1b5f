/*
 * One page of RouteInfo entries, with its paging values kept as strings.
 */
package vn.galvevik.common.json;

import java.util.ArrayList;

public class RouteHistoryJson {
	public String pagingNo;
	public String itemsPerPage;
	public String hasMore;
	public ArrayList<RouteInfo> arrRoute;
}
