/*
 * Fetches address suggestions near a GPS point from a place-suggestion backend and hands them to a
 * caller-supplied callback. fetchNearbySuggestions cancels any earlier request, sends the
 * coordinates, radius and limit, then parses the JSON reply in validate into the shared addresses
 * list. It also adds one extra entry per matching interest point before onSuccess delivers the
 * list. suggestByLatLngAndText is a separate static builder that also sends a text query.
 */
package app.address;

import app.config.ApiResponse;
import app.config.ConfigCache;
import app.config.HttpRequest;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import mobi.sytario.mama.place.PlaceDataDeserializer;
import mobi.sytario.mama.place.PlaceDataSerializer;

import org.json.JSONObject;

import vn.galvevik.common.json.AddressObj;

public class AddressSuggestionService {

	/**
	 * The latest request started by fetchNearbySuggestions, kept so cancelRequest can stop it.
	 */
	private HttpRequest currentRequest;

	/**
	 * Cleared and refilled by each parse; this same instance is passed to onResult, so a list a
	 * caller keeps changes on the next fetch.
	 */
	private List<AddressObj> addresses = new ArrayList<>();

	/**
	 * Returns a retrofit Call that is built but not yet run, so the caller must execute or enqueue
	 * it. A failure while filling the JSON is swallowed, and the body may then lack fields.
	 */
	public static retrofit2.Call<ApiResponse> suggestByLatLngAndText(double lat, double lng,String textSearch, int limit) {
		JSONObject jsonData = new JSONObject();
		try {
			jsonData.put("lpd_gps_lat", lat);
			jsonData.put("lpd_gps_lng", lng);
			jsonData.put("text", textSearch);
		} catch (Exception e) {
		}
		HashMap<String, String> queryParam = new HashMap<>();
		queryParam.put("limit", String.valueOf(limit));

		HttpRequest.Builder builder = new HttpRequest.Builder();
		builder.setMethod(1);
		builder.setPath("fgl.plce.suggestion-location-by-latlng-and-string");
		builder.setQueryParams(queryParam);
		builder.setBody(jsonData);
		return builder.build().createCall();
	}

	public void cancelRequest(){
		if (currentRequest != null){
			currentRequest.cancel();
		}
	}

	public void fetchNearbySuggestions(double lat, double lng,int limit, double distribution, String searchStr, SuggestionCallback callback) {
		try {
			// Cancels the request in flight first, so only the newest reply reaches the callback.
			cancelRequest();

			JSONObject jsonData = new JSONObject();
			jsonData.put("lpd_gps_lat", lat);
			jsonData.put("lpd_gps_lng", lng);
			// The distribution argument goes to the server as expected_radius.
			jsonData.put("expected_radius", distribution);

			HashMap<String, String> queryParam = new HashMap<>();
			queryParam.put("limit", String.valueOf(limit));
			HttpRequest.Callback c = new HttpRequest.Callback() {
				@Override
				public void onSuccess() {
					callback.onResult(addresses);
				}

				@Override
				public boolean validate(Object result) {
					try {
						GsonBuilder gsonBuilder = new GsonBuilder();
						gsonBuilder.registerTypeAdapter(AddressObj.class, new PlaceDataDeserializer());
						gsonBuilder.registerTypeAdapter(AddressObj.class, new PlaceDataSerializer());

						Gson jsonParser = gsonBuilder.create();

						addresses.clear();
						addresses.addAll(jsonParser.fromJson((JsonElement) result, new TypeToken<List<AddressObj>>(){}.getType()));

						// The bound is read again on each pass, so entries appended by
						// expandInterestPoints are also visited.
						for (int i = 0; i < addresses.size(); i++) {
							final AddressObj addressObj = addresses.get(i);
							addresses.addAll(expandInterestPoints(addressObj));
						}

						return true;
					}
					catch (Exception e) {
					}

					return false;
				}

				// Example: address "12 Main St" with points "Cafe A" typed [both] and "Shop B"
				// typed [food], searched with "food". Both match, and add(0) gives [Shop B - 12
				// Main St, Cafe A - 12 Main St].
				private List<AddressObj> expandInterestPoints(AddressObj addressObj) {
					final List<AddressObj> results = new ArrayList<>();
					if (addressObj.getInterestPoints() != null && !addressObj.getInterestPoints().isEmpty()) {
						for (InterestPoint interestPoint : addressObj.getInterestPoints()) {
							if (interestPoint.getTypes().contains("both")
									|| interestPoint.getTypes().contains(searchStr)) {
								final AddressObj result = new AddressObj();
								result.setLat(interestPoint.getLat());
								result.setLng(interestPoint.getLng());
								result.setDescription(addressObj.getDescription());

								//<tên POI> - <địa chỉ>
								result.setPrimaryText(interestPoint.getNameLocal() + " - " + addressObj.getPrimaryText());
								result.setFullNameLocal(interestPoint.getNameLocal() + " - " + addressObj.getFullNameLocal());
								results.add(0, result);
							}
						}
					}

					return results;
				}

				@Override
				public void onError(int error, String message) {
					callback.onError(error, message);
				}

				@Override
				public void onCancel() {
				}
			};

			HttpRequest.Builder builder = new HttpRequest.Builder();
			builder.setMethod(1);
			builder.setPath("fgl.plce.suggestion-location-by-latlng");
			builder.setQueryParams(queryParam);
			builder.setBody(jsonData);
			builder.setListener(c);
			currentRequest = builder.build();
			ConfigCache.getValue("fgl.plce.suggestion-location-by-latlng");

			currentRequest.start4();

		} catch (Exception ex) {
			// Failures while building or starting the request arrive as code -1 with the exception
			// message, which may be null.
			callback.onError(-1, ex.getMessage());
		}
	}

	public interface SuggestionCallback {
		void onResult(List<AddressObj> address);
		void onError(int code, String message);
	}

}
