package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.UUID;

/**
 * Stands in for the backend's per-endpoint token refresh: a caller with a session token
 * (Authorization header) gets a new endpoint token in the Authorization response header and its
 * request echoed as data; a caller without one gets 401.
 */
public class TokenHandler implements HttpHandler {
    private final BackendStub stub;

    public TokenHandler(BackendStub stub) {
        this.stub = stub;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String session = ex.getRequestHeaders().getFirst("Authorization");
        if (session == null || session.isEmpty()) {
            BackendStub.send(ex, 401, "");
            return;
        }
        String token = "t-" + UUID.randomUUID();
        stub.tokens.add(token);
        ex.getResponseHeaders().set("Authorization", token);
        BackendStub.reply(ex, BackendStub.read(ex));
    }
}
