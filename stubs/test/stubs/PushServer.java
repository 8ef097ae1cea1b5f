package stubs;

import java.io.IOException;
import java.net.InetAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Stands in for the push server the config names under "fmm.mur.wss.connection-url": a WebSocket
 * server on 127.0.0.1 that accepts every connection, keeps the open ones, and sends each push a
 * test hands it, as text, to every socket open at that moment.
 */
public final class PushServer {
    private final MockWebServer server = new MockWebServer();
    /** The sockets open now. */
    public final List<WebSocket> sockets = new CopyOnWriteArrayList<>();

    public PushServer() throws IOException {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
                    @Override
                    public void onOpen(WebSocket socket, Response response) {
                        sockets.add(socket);
                    }

                    @Override
                    public void onClosing(WebSocket socket, int code, String reason) {
                        sockets.remove(socket);
                        socket.close(1000, null);
                    }

                    @Override
                    public void onFailure(WebSocket socket, Throwable t, Response response) {
                        sockets.remove(socket);
                    }
                });
            }
        });
        server.start(InetAddress.getByName("127.0.0.1"), 0);
    }

    /** Names this server as the push URL in the backend stand-in's config. */
    public PushServer publishIn(BackendStub stub) {
        stub.publish("fmm.mur.wss.connection-url", server.url("/push").toString());
        return this;
    }

    public void push(String message) {
        for (WebSocket socket : sockets) {
            socket.send(message);
        }
    }
}
