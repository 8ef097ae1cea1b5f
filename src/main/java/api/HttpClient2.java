package api;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Blocking text client for the legacy runners: post sends a JSON string, get fetches a URL, and
 * both return the response body as text. Call it off the main thread.
 */
public class HttpClient2 {

    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build();

    public String post(String url, String json) throws IOException {
        return call(new Request.Builder().url(url)
                .post(RequestBody.create(MediaType.get("application/json; charset=utf-8"), json)).build());
    }

    public String get(String url) throws IOException {
        return call(new Request.Builder().url(url).build());
    }

    private static String call(Request request) throws IOException {
        try (Response response = client.newCall(request).execute()) {
            return response.body().string();
        }
    }
}
