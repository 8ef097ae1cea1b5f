package socket;

import java.util.concurrent.TimeUnit;

import app.config.ConfigCache;
import app.session.SessionManager;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * The app's push socket: a WebSocket to the configured "fmm.mur.wss.connection-url", opened with
 * the session's token, that hands each text message and the opening to its listener.
 */
public class WssClient {

    public interface WssListener {
        void onMessage(WebSocket socket, String message);

        void onConnected(WebSocket socket, Response response);
    }

    private final String connectionUrl = ConfigCache.getValue("fmm.mur.wss.connection-url");
    private WebSocket socket;

    public String getConnectionUrl() {
        return connectionUrl;
    }

    public void connect(final WssListener listener) {
        OkHttpClient client = new OkHttpClient.Builder().pingInterval(30, TimeUnit.SECONDS).build();
        Request.Builder request = new Request.Builder().url(connectionUrl);
        String token = SessionManager.getInstance().getAuthToken();
        if (token != null) {
            request.header("Authorization", token);
        }
        socket = client.newWebSocket(request.build(), new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                listener.onConnected(webSocket, response);
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                listener.onMessage(webSocket, text);
            }
        });
    }

    public void close(int code, String reason) {
        if (socket != null) {
            socket.close(code, reason);
        }
    }
}
