/*
 * Sends one JSON POST or authorized GET per instance and reports the outcome to a Callback. start,
 * send and execute all run start4, which fetches configuration first when no URL is resolved.
 * startThread then calls onStart and runs createCall and the blocking call on a new thread. The
 * worker reduces the reply to 1, 0 or an ApiResponse, and postResult hands it to dispatch on the
 * main thread. All instances share the static cachedToken, which getToken rewrites on every call.
 */
package app.config;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.Response;

import okhttp3.RequestBody;

import app.session.SessionManager;

public class HttpRequest {

    private Thread thread;
    private String path;
    private String resolvedUrl;
    /**
     * When non-null this replaces the session token in createCall; nothing in this class assigns
     * it, so getToken is used.
     */
    private String tokenOverride = null;
    private JSONObject body;
    private String bodyOverride;
    /**
     * 1 selects postJson with a JSON body; any other value selects getWithAuth.
     */
    private int method = 1;
    private Callback listener;
    private Map<String, String> headers;
    private Map<String, String> pathParams;
    private Map<String, String> queryParams;
    private Response<ApiResponse> response;
    private boolean retried = false;
    private retrofit2.Call<ApiResponse> call;
    /**
     * Static and shared by all instances; refreshed from SessionManager on every request, so only
     * the current session's token is sent.
     */
    private static String cachedToken = "";

    public static class Builder {

        private String bodyOverride;
        private String path;
        private JSONObject body;
        private int method = 1;
        private Callback listener;
        private Map<String, String> queryParams;

        public Builder setBodyOverride(String override) {
            bodyOverride = override;
            return this;
        }

        public Builder setListener(Callback callback) {
            listener = callback;
            return this;
        }

        public Builder setPath(String url) {
            path = url;
            return this;
        }

        public Builder setBody(JSONObject json) {
            body = json;
            return this;
        }

        public Builder setMethod(int method) {
            this.method = method;
            return this;
        }

        public Builder setQueryParams(Map<String, String> params) {
            queryParams = params;
            return this;
        }

        public HttpRequest build() {
            // Builder has no header or path-parameter setters, so both are null and any {name}
            // placeholder in the configured URL stays as is. bodyOverride is applied after
            // construction and takes precedence over body in createCall.
            HttpRequest request = new HttpRequest(
                    method,
                    path,
                    null,
                    null,
                    queryParams,
                    body,
                    listener);
            request.bodyOverride = bodyOverride;
            request.retried = false;
            return request;
        }
    }

    /**
     * validate runs on the worker thread and can veto a reply whose result is true; onSuccess and
     * onError run on the main thread through postResult.
     */
    public interface Callback {
        boolean validate(Object dataObject);

        /**
         * Runs on the starting thread before the request. Most callbacks write this hook as
         * onCancel, so by default it runs that.
         */
        default void onStart() {
            onCancel();
        }

        default void onCancel() {
        }

        void onSuccess();

        void onError(int statusCode, String message);
    }

    /**
     * Sends a result object to the response handler.
     */
    public static void dispatch(HttpRequest request, Object result) {
        try {
            // Outcomes are boxed Integers or an ApiResponse: 1 calls onSuccess, a response with
            // result false gives its code and message to onError, and 0 gives onError(0, null).
            // Listener exceptions are swallowed.
            if (result.equals(1)) {
                request.listener.onSuccess();
            } else if (result instanceof ApiResponse) {
                ApiResponse response = (ApiResponse) result;
                request.listener.onError(response.getCode(), response.getMessage());
            } else {
                request.listener.onError(0, null);
            }
        } catch (Exception e) {
        }
    }

    /**
     * The three-argument constructor gets a null path, so initialize resolves nothing and the
     * given URL is used as is; start4 skips the config fetch when it is non-empty.
     */
    public static HttpRequest createWithBody(String resolvedUrl, JSONObject body, Callback listener) {
        HttpRequest request = new HttpRequest(null, body, listener);
        request.resolvedUrl = resolvedUrl;
        return request;
    }

    /**
     * Returns the session's auth token, or an empty string when it is null or empty, and stores
     * the result in the shared cachedToken.
     */
    private static String getToken() {
        if (!TextUtils.isEmpty(SessionManager.getInstance().getAuthToken())) {
            cachedToken = SessionManager.getInstance().getAuthToken();
        } else {
            cachedToken = "";
        }
        return cachedToken;
    }

    /**
     * Defaults to POST with no headers, path parameters or query parameters.
     */
    public HttpRequest(String path, JSONObject body, Callback listener) {
        this.listener = listener;
        initialize(1, path, null, null, null, body, listener);
    }

    public HttpRequest(String path, Map<String, String> headers, JSONObject body, Callback listener) {
        initialize(1, path, headers, null, null, body, listener);
    }

    public HttpRequest(int method, String path, Map<String, String> headers, Map<String, String> pathParams, Map<String, String> queryParams, JSONObject body, Callback listener) {
        initialize(method, path, headers, pathParams, queryParams, body, listener);
    }

    /**
     * Resolution happens at construction; if the config lookup yields null or empty, start4
     * fetches configuration and resolves again before starting.
     */
    private void initialize(int method, String path, Map<String, String> headers, Map<String, String> pathParams, Map<String, String> queryParams, JSONObject body, Callback listener) {
        this.method = method;
        this.path = path;
        this.headers = headers;
        this.pathParams = pathParams;
        this.queryParams = queryParams;
        this.body = body;
        this.listener = listener;
        if (path != null) {
            this.resolvedUrl = replacePathParams(ConfigCache.getValue(path));
        }
    }

    /**
     * Replaces each {key} with its URL-encoded value; for example "/users/{id}" with id = "a b"
     * becomes "/users/a+b". If encoding fails, the raw value is inserted.
     */
    private String replacePathParams(String resolvedUrl) {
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
     * The non-null thread check makes repeated starts no-ops until cancel clears it; onStart runs
     * on the calling thread before the worker exists.
     */
    private void startThread() {
        if (thread != null) {
            return;
        }
        listener.onStart();
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    long startTime = System.currentTimeMillis();
                    // The call is built on the worker, so the token is read at send time.
                    call = createCall();
                    response = call.execute();
                    // No token refresh happens here: unless retried is set, CloseAppTask is posted
                    // to the main thread, and the listener still gets onError(0, null).
                    if (response.code() == 403 || response.code() == 401) {
                        if (!retried) {
                            new android.os.Handler(android.os.Looper.getMainLooper()).post(CloseAppTask.INSTANCE);
                        }
                        postResult(HttpRequest.this, 0);
                    } else if (response.isSuccessful() && response.body() != null) {
                        ApiResponse body = response.body();
                        // A result-true body that validate rejects is reported as 0.
                        if (body.isResult() && listener.validate(body.getData())) {
                            postResult(HttpRequest.this, 1);
                        } else if (!body.isResult()) {
                            postResult(HttpRequest.this, body);
                        } else {
                            postResult(HttpRequest.this, 0);
                        }
                    } else {
                        postResult(HttpRequest.this, 0);
                    }
                } catch (Exception e) {
                    String failedPath = path;
                    if (body != null) {
                        body.toString();
                    }
                    postResult(HttpRequest.this, 0);
                }
            }
        });
        thread.start();
    }

    /**
     * Body text comes from bodyOverride if set, then from body as JSON, then falls back to an
     * empty string; null header and query maps become empty maps.
     */
    public retrofit2.Call<ApiResponse> createCall() {
        retrofit2.Call<ApiResponse> call = null;
        if (method == 1) {
            String body = bodyOverride != null ? bodyOverride : (this.body == null ? "" : this.body.toString());
            call = ApiClient.getService().postJson(tokenOverride == null ? getToken() : tokenOverride, headers == null ? new HashMap<>() : headers,
                    resolvedUrl, queryParams == null ? new HashMap<>() : queryParams,
                    RequestBody.create(okhttp3.MediaType.get("application/json; charset=utf-8"),
                            body));
        } else {
            call = ApiClient.getService().getWithAuth(tokenOverride == null ? getToken() : tokenOverride, headers == null ? new HashMap<>() : headers, resolvedUrl, queryParams == null ? new HashMap<>() : queryParams);
        }
        return call;
    }

    /**
     * Cancelling the Retrofit call makes a running execute throw, so the catch block posts 0 and
     * the listener receives onError(0, null). Clearing thread lets a later start run again.
     */
    public void cancel() {
        if (thread != null) {
            thread.interrupt();
            thread = null;
        }
        if (call != null) {
            call.cancel();
        }
    }

    /**
     * send, start and execute are interchangeable entry points for start4.
     */
    public void send() {
        start4();
    }

    public void start() {
        start4();
    }

    public void execute() {
        start4();
    }

    public void start4() {
        try {
            if (TextUtils.isEmpty(resolvedUrl)) {
                ConfigCache.fetch(new ConfigCache.ConfigListener() {
                    @Override
                    public void onSuccess() {
                        // Resolves the original path again now that configuration is loaded, then
                        // starts the worker.
                        resolvedUrl = resolvePath(HttpRequest.this, path);
                        startThread();
                    }

                    @Override
                    public void onError(int statusCode, String errorMessage) {
                        // The status code from the config fetch is replaced with 0.
                        listener.onError(0, errorMessage);
                    }
                });
            } else {
                startThread();
            }
        } catch (Exception e) {
        }
    }

    static String resolvePath(HttpRequest request, String path) {
        String s = ConfigCache.getValue(path);

        return request.replacePathParams(s);
    }

    /**
     * Posts the result of the request to the dispatch method.
     *
     * @param output The result of the request.
     */
    static void postResult(HttpRequest request, Object output) {
        // Posting to the main looper makes every outcome callback run on the main thread; there is
        // no cancelled check, so results still arrive after cancel.
        try {
            new Handler(Looper.getMainLooper()).post(() -> dispatch(request, output));
        } catch (Exception e) {
        }
    }
}
