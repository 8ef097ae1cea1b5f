package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;

/**
 * Stands in for the backend's token check: passes requests whose Authorization header holds a
 * token TokenHandler issued to the wrapped handler, and answers 401 to the rest.
 */
public class Authorized implements HttpHandler {
    private final BackendStub stub;
    private final HttpHandler handler;

    public Authorized(BackendStub stub, HttpHandler handler) {
        this.stub = stub;
        this.handler = handler;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String token = ex.getRequestHeaders().getFirst("Authorization");
        if (token != null && stub.tokens.contains(token)) {
            handler.handle(ex);
        } else {
            BackendStub.send(ex, 401, "");
        }
    }
}
