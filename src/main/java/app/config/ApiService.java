/*
 * Retrofit turns each method into an HTTP call whose address comes from its @Url argument, so an
 * absolute URL there replaces the base URL set on the Retrofit builder. All but one method decode
 * the reply into ApiResponse through the Gson converter; get returns the raw ResponseBody.
 */
package app.config;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okhttp3.MultipartBody;

public interface ApiService {

    /**
     * Arguments are positional: token, header map, URL, query map, body. HttpRequest and
     * LegacyApiRequest pass their header and query maps in that order, with empty maps in place of
     * null.
     */
    @POST
    retrofit2.Call<ApiResponse> postJson(@retrofit2.http.Header("Authorization") String token, @retrofit2.http.HeaderMap Map<String, String> headers, @retrofit2.http.Url String url, @QueryMap Map<String, String> params, @retrofit2.http.Body RequestBody jsonObject);

    @POST
    retrofit2.Call<ApiResponse> post(@retrofit2.http.Url String path, @retrofit2.http.Body RequestBody body);

    @retrofit2.http.GET
    retrofit2.Call<ApiResponse> getWithAuth(@retrofit2.http.Header("Authorization") String token, @retrofit2.http.HeaderMap Map<String, String> headers, @retrofit2.http.Url String url, @QueryMap Map<String, String> params);

    @POST
    retrofit2.Call<ApiResponse> postWithAuth(@retrofit2.http.Header("Authorization") String token, @retrofit2.http.Url String url, @retrofit2.http.Body RequestBody data);

    @retrofit2.http.GET
    retrofit2.Call<ResponseBody> get(@retrofit2.http.Url String path);

    /**
     * Multipart upload whose serviceName and passengerId are passed through Query-annotated
     * parameters.
     */
    @retrofit2.http.Multipart
    @POST
    retrofit2.Call<ApiResponse> uploadFile(@retrofit2.http.Url String path, @Query("serviceName") String serviceName, @Query("passengerId") String passengerId, @Part ArrayList<MultipartBody.Part> parts);
}
