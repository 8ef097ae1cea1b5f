/*
 * Deprecated request base class that performs a JSON POST or authorized GET and recovers from 401
 * and 403 by refreshing the token once. Subclasses supply getPath, which keys the session token
 * and names the refresh endpoint, and checkResponse, which validates refresh replies. start
 * fetches configuration if needed, and startThread launches runExecute on a new thread. run
 * executes the call and may call refreshToken and then itself, and postResult hands 1, 0 or an
 * ApiResponse to dispatch on the main thread. It builds its own Retrofit service rather than using
 * ApiClient's.
 */
package app.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;

import app.map.MapUtils;
import app.session.SessionManager;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import retrofit2.Retrofit;

import okhttp3.RequestBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;

@Deprecated
public abstract class LegacyApiRequest {

    private Thread thread;
    private LegacyHandler listener;
    private Map<String, String> params;
    private Map<String, String> queryParams;
    private Map<String, String> pathParams;
    /**
     * The default of 2 means GET, but the only constructor sets 1 (POST).
     */
    private int type = 2;
    private String path;
    private JSONObject body;
    private String resolvedUrl;
    /**
     * Shared by all instances and created lazily by getService; separate from the service held by
     * ApiClient.
     */
    private static volatile ApiService service;
    private retrofit2.Call<ApiResponse> call;
    /**
     * Limits token-refresh retries to one per start; runExecute resets it.
     */
    private boolean retried;

    /**
     * Used as the key for SessionManager tokens and, through ConfigCache, as the refresh endpoint
     * address.
     */
    public abstract String getPath();

    /**
     * Decides whether a successful refresh reply's data is acceptable; refreshToken returns 2 only
     * when this returns true.
     */
    public abstract boolean checkResponse(JsonElement element);

    /**
     * Sends a result object to the response handler.
     */
    public static void dispatch(LegacyApiRequest request, Object output) {
        try {
            // Results are boxed Integers: 1 means success, 0 falls to onFailure(0, null).
            if (output.equals(1)) {
                request.listener.onFinish();
            } else if (output instanceof ApiResponse) {
                ApiResponse response = (ApiResponse) output;
                request.listener.onFailure(response.getCode(), response.getMessage());
            } else {
                request.listener.onFailure(0, null);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Executes the request.
     */
    public static void runExecute(LegacyApiRequest request) {
        // The recursive retry in run bypasses this method, so the flag set there survives into the
        // second attempt.
        request.retried = false;
        request.run();
    }

    /**
     * pathParams is null at this point, so resolvePath only looks up the configured URL and
     * substitutes nothing.
     */
    public LegacyApiRequest(String url, JSONObject requestBody, LegacyHandler handler) {
        type = 1; // POST
        this.path = url;
        params = null;
        pathParams = null;
        queryParams = null;
        this.body = requestBody;
        this.listener = handler;
        // A null url leaves resolvedUrl null, so start fetches config first.
        if (url != null) {
            resolvedUrl = resolvePath(url);
        }
    }

    private static synchronized Retrofit createRetrofit() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(15, TimeUnit.SECONDS);
        builder.readTimeout(15, TimeUnit.SECONDS);
        OkHttpClient client = builder.build();
        GsonBuilder factory = new GsonBuilder();
        factory.setLenient();
        Gson gson = factory.create();
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        retrofitBuilder.client(client);
        retrofitBuilder.baseUrl("http://localhost/");
        retrofitBuilder.addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create(gson));
        return retrofitBuilder.build();
    }

    /**
     * Double-checked locking on the volatile field builds the service once across threads.
     */
    private static ApiService getService() {
        if (service == null) {
            synchronized (LegacyApiRequest.class) {
                if (service == null)
                    service = createRetrofit().create(ApiService.class);
            }
        }
        return service;
    }

    /**
     * Callers start the request as execute() or start().
     */
    public void execute() {
        start();
    }

    private void run() {
        try {
            long startTime = System.currentTimeMillis();
            if (type == 1) {
                // params and queryParams stay null after construction, so empty maps are sent; the
                // token is looked up by getPath.
                retrofit2.Call<ApiResponse> call = getService().postJson(SessionManager.getInstance().getToken(getPath()), params == null ? new HashMap<>() : params,
                        resolvedUrl, queryParams == null ? new HashMap<>() : queryParams,
                        RequestBody.create(MediaType.get("application/json; charset=utf-8"),
                                body == null ? "" : body.toString()));
                this.call = call;
            } else {
                retrofit2.Call<ApiResponse> call = getService().getWithAuth(SessionManager.getInstance().getToken(getPath()), params == null ? new HashMap<>() : params, resolvedUrl, queryParams == null ? new HashMap<>() : queryParams);
                this.call = call;
            }
            // Reads the field set just above; the locals declared in each branch are out of scope
            // here.
            retrofit2.Response<ApiResponse> response = call.execute();
            if (response.code() == 403 || response.code() == 401) {
                // 1: the refresh was rejected too, 2: token refreshed so retry, otherwise give up silently
                switch (refreshToken()) {
                    case 1:
                        // The refresh itself was refused, so the session-expiry task runs on the
                        // main thread and no result is posted.
                        new android.os.Handler(android.os.Looper.getMainLooper()).post(ExitAppTask.INSTANCE);
                        break;
                    case 2:
                        if (!retried) {
                            retried = true;
                            // Runs the whole request again synchronously on the same worker
                            // thread, with the token saved by refreshToken.
                            run();
                        } else {
                            // If the retried request is rejected again and the refresh succeeds
                            // again, 0 is posted instead of retrying further.
                            postResult(0);
                        }
                        break;
                }
            } else if (response.isSuccessful() && response.body() != null) {
                ApiResponse body = response.body();
                // handleResponse runs on the worker thread; a result-true body it rejects is
                // reported as 0.
                if (body.isResult() && listener.handleResponse(body.getData())) {
                    postResult(1);
                } else if (!body.isResult()) {
                    postResult(body);
                } else {
                    postResult(0);
                }
            } else {
                postResult(0);
            }
        } catch (Exception e) {
            if (body != null) {
                body.toString();
            }
            postResult(0);
        }
    }

    /**
     * Resolves a URL path and fills in its path parameters.
     *
     * @param path The path to resolve.
     * @return The resolved URL.
     */
    private String resolvePath(String path) {
        // Same substitution as HttpRequest: for example "/orders/{id}" with id = "7 8" becomes
        // "/orders/7+8"; if encoding fails, the raw value is inserted.
        String resolvedUrl = ConfigCache.getValue(path);
        if (resolvedUrl != null && pathParams != null) {
            for (Map.Entry<String, String> entry : pathParams.entrySet()) {
                String placeholder = "{" + entry.getKey() + "}";
                String value = entry.getValue();
                try {
                    value = URLEncoder.encode(value, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                }
                resolvedUrl = resolvedUrl.replace(placeholder, value);
            }
        }
        return resolvedUrl;
    }


    /**
     * Posts the result of the request to the dispatch method.
     *
     * @param output The result of the request.
     */
    private void postResult(Object output) {
        try {
            // Every outcome callback runs on the main thread; results are posted even after
            // cancel.
            new Handler(Looper.getMainLooper()).post(() -> dispatch(this, output));
        } catch (Exception e) {
        }
    }

    /**
     * Refreshes the user's authentication token
     *
     * @return 1 if the refresh request was rejected, 2 if the token was refreshed, 3 otherwise
     */
    private int refreshToken() {
        try {
            // The refresh goes to the URL configured under getPath, with cid and zid as the JSON
            // body and the session auth token as the header.
            String resolvedPath = ConfigCache.getValue(getPath());
            JSONObject refreshData = new JSONObject();
            refreshData.put("cid", MapUtils.getCid());
            refreshData.put("zid", MapUtils.getZid());
            MediaType contentType = MediaType.get("application/json; charset=utf-8");
            String jsonBody = refreshData.toString();
            RequestBody requestBody = RequestBody.create(contentType, jsonBody);
            String authToken = SessionManager.getInstance().getAuthToken();
            // service is read directly; run has already called getService, so it is set by this
            // point.
            retrofit2.Response<ApiResponse> response = service.postWithAuth(authToken, resolvedPath, requestBody).execute();
            if (response.code() == 403 || response.code() == 401) {
                return 1;
            } else if (response.isSuccessful() && response.body() != null) {
                // The new token arrives in the Authorization response header. Returning 2 requires
                // that saveToken succeeds, the body result is true and checkResponse accepts its
                // data.
                String newToken = response.headers().get("Authorization");
                if (SessionManager.getInstance().saveToken(getPath(), newToken)) {
                    if (response.body() != null && response.body().isResult()) {
                        if (checkResponse(response.body().getData())) {
                            return 2;
                        }
                    }
                }
                // A refresh reply with result false is posted to the listener as an error before
                // returning 3, after which run posts nothing more.
                if (response.body() != null) {
                    if (!response.body().isResult()) {
                        postResult(response.body());
                    }
                }
                return 3;
            } else {
                return 3;
            }
        } catch (Exception ex) {
            // Any exception, including a JSON or network failure, counts as 3.
            return 3;
        }
    }

    /**
     * Repeated starts are ignored while thread is set; onStart runs on the calling thread.
     */
    private void startThread() {
        if (thread != null) {
            return;
        }
        listener.onStart();
        thread = new Thread(() -> runExecute(this));
        thread.start();
    }

    /**
     * Cancels the internal thread and API call if they exist.
     */
    public void cancel() {
        // Cancelling the call makes a running execute throw, so the catch in run posts 0 and the
        // listener gets onFailure(0, null).
        if (call != null) {
            call.cancel();
        }
        if (thread != null) {
            thread.interrupt();
            thread = null;
        }
    }

    /**
     * Starts the API request. If the endpoint URL is not yet resolved, it will first perform a
     * configuration fetch to resolve the endpoint URL and then start the API request thread.
     */
    public void start() {
        try {
            if (TextUtils.isEmpty(resolvedUrl)) {
                ConfigCache.fetch(new ConfigCache.ConfigListener() {
                    @Override
                    public void onSuccess() {
                        resolvedUrl = resolvePath(path);
                        startThread();
                    }

                    @Override
                    public void onError(int statusCode, String errorMessage) {
                        // Config fetch failures skip the worker and report status 0 with the
                        // fetch's message.
                        listener.onFailure(0, errorMessage);
                    }
                });
            } else {
                startThread();
            }
        } catch (Exception e) {
        }
    }
}
