package app.config;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import app.map.MapUtils;
import app.session.SessionManager;

import okhttp3.RequestBody;
import okhttp3.MediaType;

/**
 * Builder-made request that runs on its own worker thread and reports back through the listener on
 * the main looper.
 */
public class ApiRequest {

    private volatile Thread thread;
    private ApiRequestListener listener;
    private String rawUrl;
    private String resolvedUrl;
    private JSONObject body;
    private int requestType;
    private ApiClient endpoint;
    private volatile retrofit2.Call<ApiResponse> call;
    private volatile boolean cancelled;
    private boolean retried;

    private enum Result {REQUEST_FAILED, REQUEST_SUCCESS}

    private ApiRequest(Builder builder) {
        requestType = builder.type;
        rawUrl = builder.url;
        body = builder.body;
        listener = builder.listener;
        endpoint = builder.endpoint;
        // Resolved once here from the config cache; if it is empty, start2 fetches config and
        // resolves again.
        resolvedUrl = ConfigCache.getValue(rawUrl);
    }

    /**
     * Sends a result object to the response handler.
     */
    public static void dispatch(ApiRequest request, Object output) {
        try {
            // Only Result values or an ApiResponse arrive here. REQUEST_FAILED falls through to
            // onError(0, null). Listener exceptions are swallowed so they never escape the posted task.
            if (output.equals(Result.REQUEST_SUCCESS)) {
                request.listener.onSuccess();
            } else if (output instanceof ApiResponse) {
                ApiResponse response = (ApiResponse) output;
                request.listener.onError(response.getCode(), response.getMessage());
            } else {
                request.listener.onError(0, null);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Executes the request.
     */
    public static void runExecute(ApiRequest request) {
        request.run();
    }

    /**
     * The builder class for ApiRequest.
     */
    public static class Builder {

        private String url;
        /**
         * Defaults to 1, so requests are POSTs unless setType picks another value.
         */
        private int type = 1;
        private ApiRequestListener listener;
        private ApiClient endpoint;
        private JSONObject body;

        /**
         * Constructor for the Builder class.
         *
         * @param endpointClass The class of the ApiClient to use for the request.
         */
        public Builder(Class<? extends ApiClient> endpointClass) {
            // The endpoint class needs an accessible no-argument constructor; if instantiation
            // throws, endpoint stays null.
            ApiClient instance = null;
            try {
                instance = endpointClass.newInstance();
            } catch (Exception e) {
            }
            endpoint = instance;
        }

        /**
         * Builds and returns an {@link ApiRequest} instance.
         *
         * @return The built {@link ApiRequest} instance.
         */
        public ApiRequest build() {
            return new ApiRequest(this);
        }

        /**
         * Sets the listener for the request.
         *
         * @param l The listener for the request.
         * @return The builder instance.
         */
        public Builder setListener(ApiRequestListener l) {
            listener = l;
            return this;
        }

        public Builder setCallback(ApiRequestListener l) {
            return setListener(l);
        }

        public Builder setUrl(String path) {
            url = path;
            return this;
        }

        public Builder setBody(JSONObject requestBody) {
            body = requestBody;
            return this;
        }

        public Builder setType(int endpointType) {
            type = endpointType;
            return this;
        }
    }

    /**
     * Callers start the request as execute() or start(); both run start2.
     */
    public void execute() {
        start2();
    }

    public void start() {
        start2();
    }

    private void run() {
        try {
            long startTime = System.currentTimeMillis();
            // 1: POST with a JSON body, anything else: GET
            if (requestType == 1) {
                ApiService api = ApiClient.getService();
                // The token is keyed by the endpoint's base URL; refreshToken saves under the same
                // key, so a retry sends the new token.
                String authToken = SessionManager.getInstance().getToken(this.endpoint.getBaseUrl());
                Map<String, String> requestParams = new HashMap<>();
                String resolvedPath =this.resolvedUrl;
                Map<String, String> headers = new HashMap<>();
                MediaType contentType = MediaType.get("application/json; charset=utf-8");
                // With no body, an empty string is sent as the JSON payload.
                String jsonBody = body != null ? body.toString() : "";
                RequestBody requestBody = RequestBody.create(contentType, jsonBody);
                call = api.postJson(authToken, requestParams, resolvedPath, headers, requestBody);
            } else {
                ApiService api = ApiClient.getService();
                String authToken = SessionManager.getInstance().getToken(this.endpoint.getBaseUrl());
                Map<String, String> requestParams = new HashMap<>();
                Map<String, String> headers = new HashMap<>();
                call = api.getWithAuth(authToken, requestParams, this.resolvedUrl, headers);
            }
            // Reads the call field set above, which is also what cancel cancels.
            if (cancelled) {
                call.cancel();
                return;
            }
            retrofit2.Response<ApiResponse> response = call.execute();
            // Both 401 and 403 trigger a refresh. None of these branches posts a result to the
            // listener; only refreshToken may post an error.
            if (response.code() == 403 || response.code() == 401) {
                // 1: the refresh was rejected too, 2: token refreshed so retry, otherwise give up silently
                switch (refreshToken()) {
                    case 1:
                        new android.os.Handler(android.os.Looper.getMainLooper()).post(RestartAppTask.INSTANCE);
                        break;
                    case 2:
                        // Reruns the whole request on this thread, picking up the token
                        // refreshToken just saved.
                        if (!retried) {
                            retried = true;
                            run();
                        }
                        break;
                }
            } else if (response.isSuccessful() && response.body() != null) {
                ApiResponse body = response.body();
                // listener.handleResponse runs on the worker thread and can veto: a body whose result is true
                // but that it rejects is reported as REQUEST_FAILED.
                if (body.isResult() && listener.handleResponse(body.getCode(), body.getData())) {
                    postResult(Result.REQUEST_SUCCESS);
                } else if (!body.isResult()) {
                    // A body whose result is false is passed whole so dispatch reports its code
                    // and message.
                    postResult(body);
                } else {
                    postResult(Result.REQUEST_FAILED);
                }
            } else {
                postResult(Result.REQUEST_FAILED);
            }
        } catch (Exception e) {
            if (TextUtils.isEmpty(this.resolvedUrl)) {
                if (body != null) {
                    body.toString();
                }
            }
            postResult(Result.REQUEST_FAILED);
        }
    }

    /**
     * Looks up the configured URL for a path.
     *
     * @param path The path to resolve.
     * @return The resolved URL.
     */
    private String resolveUrl(String path) {
        return ConfigCache.getValue(path);
    }

    /**
     * Posts the result of the request to the dispatch method.
     *
     * @param output The result of the request.
     */
    private void postResult(Object output) {
        try {
            // Every callback except onStart() runs on the main thread through this post.
            if (cancelled) {
                return;
            }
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
            // The refresh URL is the config value stored under the endpoint's base URL.
            String resolvedPath = ConfigCache.getValue(this.endpoint.getBaseUrl());
            JSONObject refreshData = new JSONObject();
            refreshData.put("cid", MapUtils.getCid());
            refreshData.put("zid", MapUtils.getZid());
            MediaType contentType = MediaType.get("application/json; charset=utf-8");
            String jsonBody = refreshData.toString();
            RequestBody requestBody = RequestBody.create(contentType, jsonBody);
            String authToken = SessionManager.getInstance().getAuthToken();
            retrofit2.Response<ApiResponse> response = ApiClient.getService().postWithAuth(authToken, resolvedPath, requestBody).execute();
            if (response.code() == 403 || response.code() == 401) {
                return 1;
            } else if (response.isSuccessful() && response.body() != null) {
                // The new token comes from the Authorization header of the refresh response.
                String newToken = response.headers().get("Authorization");
                if (SessionManager.getInstance().saveToken(this.endpoint.getBaseUrl(), newToken)) {
                    // Returns 2 only when the token was saved, the body's result is true and the
                    // endpoint accepts its data.
                    if (response.body() != null && response.body().isResult() && endpoint.checkResponse(response.body().getData())) {
                        return 2;
                    }
                }
                if (response.body() != null) {
                    if (!response.body().isResult()) {
                        // A refresh body whose result is false reaches the listener as an error;
                        // the other outcomes that return 3 stay silent.
                        postResult(response.body());
                    }
                }
                return 3;
            } else {
                return 3;
            }
        } catch (Exception ex) {
            // Any exception, including JSON or network failure, counts as 3 and gives up.
            return 3;
        }
    }

    private void startThread() {
        // A non-null thread blocks a second start; cancel clears it, so starting after cancel runs
        // again.
        if (thread != null) {
            return;
        }
        // onStart() runs on the thread that called start, before the worker exists.
        listener.onStart();
        cancelled = false;
        retried = false;
        thread = new Thread(() -> runExecute(this));
        thread.start();
    }

    /**
     * Cancels the internal thread and API call if they exist.
     */
    public void cancel() {
        cancelled = true;
        if (thread != null) {
            // Interrupting only flags the worker; cancelling the call below is what aborts the
            // request.
            thread.interrupt();
            thread = null;
        }
        // call is null until execute builds it, so an early cancel only interrupts.
        if (call != null) {
            call.cancel();
        }
    }

    /**
     * Starts the API request. If the endpoint URL is not yet resolved, it will first perform a
     * configuration fetch to resolve the endpoint URL and then start the API request thread.
     */
    public void start2() {
        try {
            // An empty resolvedUrl means the path was not in the config cache; fetch, then resolve
            // again before starting.
            if (TextUtils.isEmpty(resolvedUrl)) {
                ConfigCache.fetch(new ConfigCache.ConfigListener() {
                    @Override
                    public void onSuccess() {
                        resolvedUrl = resolveUrl(rawUrl);
                        startThread();
                    }

                    @Override
                    public void onError(int statusCode, String errorMessage) {
                        // The fetch's status code is dropped; the listener always sees 0 with the
                        // fetch message.
                        listener.onError(0, errorMessage);
                    }
                });
            } else {
                startThread();
            }
        } catch (Exception e) {
        }
    }
}
