package vn.galvevik.sytario;

import java.util.List;

import com.google.gson.reflect.TypeToken;

import vn.galvevik.common.json.RouteHistoryInfo;

/**
 * Type of the pending route list shown in ListRoutePendingActivity.
 */

class RouteHistoryTypeToken extends TypeToken<List<RouteHistoryInfo>> {
    /**
     * The subclass keeps the generic List<RouteHistoryInfo> type available to Gson at runtime. The
     * activity is not stored.
     */
    RouteHistoryTypeToken(ListRoutePendingActivity activity) {
    }
}
