package app.messaging;

import com.milatro.common.SocketAddress;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The signalling servers a client dials, in rotation order, and the one the server last told it
 * to move to (index -1).
 */
public class ServerList {
    public static final List<SocketAddress> servers = new CopyOnWriteArrayList<>();
    public static SocketAddress serverAddress;
    /** Dialled when no server was set; the "milatro.host"/"milatro.port" settings override it. */
    public static final String DEFAULT_HOST = System.getProperty("milatro.host", "v1.milatro.com");
    public static final int DEFAULT_PORT = Integer.getInteger("milatro.port", 9879);
    /** TLS unless the "milatro.secure" setting is false (a plain TCP server). */
    public static final boolean SECURE = Boolean.parseBoolean(System.getProperty("milatro.secure", "true"));
}
