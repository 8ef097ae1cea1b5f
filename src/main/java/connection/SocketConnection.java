/*
 * Runs one client connection on its own thread. run connects a plain or TLS socket, checks the TLS
 * peer name, queues an authentication packet through the client's sender, then reads bytes into
 * readBuffer and hands them to PacketDispatcher until the stream ends. When the session ends or
 * the connect fails, it closes the socket, marks the client disconnected and notifies the
 * listener; if the dispatcher is still enabled it waits with backoff, picks a server and address
 * family, and starts a replacement connection wired into the client, sender and keep-alive thread.
 * The TLS factory and verifier are static and shared by all instances.
 */
package connection;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.WindowManager;

import com.milatro.MilatroClient;
import com.milatro.common.SocketAddress;
import com.milatro.listener.MilatroConnectionListener;

import app.messaging.ListenerRegistry;
import app.messaging.ServerList;
import app.transport.MessageType;
import app.transport.Packet;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.Enumeration;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class SocketConnection extends Thread {

    /**
     * Created by the first secure constructor call and then shared by every instance;
     * hostnameVerifier is set in the same step.
     */
    public static SSLSocketFactory sslSocketFactory;
    public static HostnameVerifier hostnameVerifier;
    public Socket socket;
    public InputStream input;
    public OutputStream output;
    public boolean secure;
    public InetSocketAddress address;
    /**
     * Connect timeout in milliseconds passed to socket.connect.
     */
    public int timeout = 15_000;
    public PacketDispatcher dispatcher;
    /**
     * A 5 MiB direct buffer that keeps unread bytes between reads, so a frame split across several
     * reads can be completed; between reads it stays in write mode.
     */
    public final ByteBuffer readBuffer = ByteBuffer.allocateDirect(5 * 1024 * 1024);
    /**
     * Name checked against the TLS peer certificate; the reconnect path passes the server's
     * SSL-accepted IP here rather than the connect address.
     */
    public String hostName;
    /**
     * Stamped by PacketDispatcher.dispatch on each packet and compared by KeepAliveThread against
     * the keep-alive timeout.
     */
    public long lastActivity = System.currentTimeMillis();
    /**
     * Set true only after the socket connects, passes the TLS name check when secure, and has its
     * streams open; isActive requires it.
     */
    public boolean connected = false;

    public SocketConnection(PacketDispatcher dispatcher, String ip, int port, boolean secure, String hostName) {
        super("io-thread");
        this.address = new InetSocketAddress(ip, port);
        this.dispatcher = dispatcher;
        this.secure = secure;
        this.hostName = hostName;

        if (this.secure) {
            if (sslSocketFactory == null) {
                sslSocketFactory = (SSLSocketFactory) SSLSocketFactory.getDefault();
                hostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
            }
            // createSocket with no arguments returns an unconnected socket, so connecting and the
            // handshake both happen later in run.
            try {
                socket = sslSocketFactory.createSocket();
            } catch (IOException ex) {
                Logger.getLogger(SocketConnection.class.getName()).log(Level.SEVERE, null, ex);
            }
        } else {
            socket = new Socket();
        }
    }

    /**
     * Closes the socket only if it connected and is still open, then each stream that was opened;
     * an IOException at any step is logged and the next step still runs.
     */
    public void close() {
        if (socket.isConnected() && !socket.isClosed()) {
            try {
                socket.close();
            } catch (IOException ex) {
                Logger.getLogger(SocketConnection.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        if (input != null) {
            try {
                input.close();
            } catch (IOException ex) {
                Logger.getLogger(SocketConnection.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        if (output != null) {
            try {
                output.close();
            } catch (IOException ex) {
                Logger.getLogger(SocketConnection.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    /**
     * Writes one packet as a single framed write and returns true only if that write did not
     * throw.
     */
    public boolean send(Packet packet) {
        boolean success = false;
        // A packet built from JSON fields has no body yet, so its JSON text is encoded as UTF-8
        // into rawData and dataLength is set from the byte count.
        if (packet.jsonData != null && packet.dataLength == 0) {
            try {
                packet.rawData = packet.jsonData.toString().getBytes("UTF-8");
                packet.dataLength = packet.rawData.length;
            } catch (UnsupportedEncodingException ex) {
                return success;
            }
        }
        // 8-byte header: signature, data length, service id
        ByteBuffer buffer = ByteBuffer.allocate(8 + packet.dataLength);
        // The 8-byte header size holds only if Packet.SIGNATURE is 2 bytes, matching what
        // readPackets consumes; e.g. a 10-byte body gives an 18-byte frame.
        buffer.put(Packet.SIGNATURE);
        buffer.putInt(packet.dataLength);
        buffer.putShort(packet.serviceId);
        buffer.put(packet.rawData);
        buffer.flip();
        // The buffer was sized exactly, so after flip remaining equals the array length and the
        // whole backing array is written.
        byte[] data = buffer.array();
        int index = 0;
        int remain = buffer.remaining();

        // Before run has opened the output stream nothing is written and false is returned; the
        // packet is not queued again here.
        if (output != null && socket.isConnected()) {
            try {
                output.write(data, index, remain);
                success = true;
            } catch (IOException ex) {
                Logger.getLogger(SocketConnection.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        packet.toString();
        return success;
    }

    /**
     * connected is set only by run, so a socket that is connected at TCP level but still in the
     * TLS checks or stream setup does not count as active.
     */
    public boolean isActive() {
        return socket != null && connected && socket.isConnected() && !socket.isClosed();
    }

    public void run() {
        // This local decides whether the read loop runs; the field of the same name is set only on
        // full success.
        boolean connected = false;
        try {
            socket.connect(address, timeout);
            if (secure) {
                SSLSocket sslSocket = (SSLSocket) socket;
                sslSocket.addHandshakeCompletedListener(new HandshakeListener());

                // startHandshake forces the handshake now, so certificate problems surface as an
                // IOException here instead of on the first read or write.
                sslSocket.startHandshake();
                SSLSession session = sslSocket.getSession();
                Objects.toString(session.getPeerPrincipal());
                // The certificate is checked against hostName, not the connect address; on a
                // mismatch the socket is closed and the thrown IOException takes the same path as
                // a failed connect, which leads to the reconnect step below.
                if (!hostnameVerifier.verify(hostName, sslSocket.getSession())) {
                    if (socket.isConnected() && !socket.isClosed()) {
                        try {
                            socket.close();
                        } catch (IOException ex) {
                            Logger.getLogger(SocketConnection.class.getName()).log(Level.SEVERE, null, ex);
                        }
                    }
                    throw new IOException("SSL/TLS - Hostname not valid: " + hostName + "; PeerPrincipal: " + session.getPeerPrincipal());
                }
            }
            // Streams are opened only after the TLS checks, so no application data moves before
            // the peer name is verified.
            input = socket.getInputStream();
            output = socket.getOutputStream();
            connected = true;
            this.connected = connected;
        } catch (IOException ex) {
            new StringBuilder("+++++++Error 1: ").append(address.getHostName()).append(" :").append(address.getPort());
            connected = false;
        } catch (IllegalArgumentException ex) {
            new StringBuilder("+++++++Error 2: ").append(ex.getMessage());
            connected = false;
        }
        // Reached only after a successful connect; resets the backoff to 500 ms and the retry
        // count to 0 before authenticating.
        if (connected && socket.isConnected()) {
            MilatroClient milatroClient = dispatcher.client;
            dispatcher.reconnectDelay = 500;
            milatroClient.setRetryCount(0);
            Packet authPacket = new Packet(MessageType.AUTHEN);
            authPacket.putField("accesstoken", milatroClient.getAccessToken());

            synchronized (ListenerRegistry.requestLock) {
                // requestCounter is shared across threads, so it is incremented under requestLock
                // to give each request its own id.
                authPacket.putField("requestId", ++ListenerRegistry.requestCounter);
            }
            authPacket.putField("sdkVersion", "1.1.8");
            WindowManager wm = ((WindowManager) milatroClient.getContext().getSystemService(Context.WINDOW_SERVICE));
            Display display = wm.getDefaultDisplay();
            new Point();
            Point point = new Point();
            display.getSize(point);
            // Sent as width and height joined by an x, e.g. "1080x1920".
            authPacket.putField("screenSize", point.x + "x" + point.y);
            authPacket.putField("platformVersion", Build.VERSION.RELEASE);
            authPacket.putField("deviceName", Build.MODEL);
            authPacket.putField("platform", 2);
            authPacket.putField("deviceId", milatroClient.getDeviceId());
            // Before the first successful AUTHEN (not ready), a new session id is built from the
            // device id and the current time and stored. A reconnect reuses the stored one.
            if (!milatroClient.isReady()) {
                String sessionId = milatroClient.getDeviceId() + "-" + System.currentTimeMillis();
                milatroClient.setSessionId(sessionId);
                authPacket.putField("sessionId", sessionId);
            } else {
                authPacket.putField("sessionId", milatroClient.getSessionId());
            }

            // The authentication packet goes through the sender queue, where PacketSenderThread
            // lets it out before the client counts as connected; with no sender set, none is sent.
            if (milatroClient.getSender() != null) {
                PacketSenderThread sender = milatroClient.getSender();
                try {
                    sender.sendQueue.put(authPacket);
                } catch (InterruptedException ex) {
                }
            }
            // Each chunk is appended to readBuffer, which is flipped for readPackets and compacted
            // afterwards so the bytes of a partial frame move to the front and wait for the next
            // read.
            while (socket.isConnected()) {
                try {
                    byte[] buffer = new byte[4096];
                    int count = input.read(buffer);
                    if (count > 0) {
                        readBuffer.put(buffer, 0, count);
                        readBuffer.flip();
                        dispatcher.readPackets(this, readBuffer);
                        readBuffer.compact();
                    } else {
                        // A count of 0 retries the read; -1 means the peer closed the stream and
                        // ends the loop, as does an IOException.
                        if (count >= 0)
                            continue;
                        break;
                    }
                } catch (IOException ex) {
                    break;
                }
            }
        }
        // Cleanup and reconnection run on this thread both after a failed connect and after an
        // established session ends.
        close();
        PacketDispatcher p = this.dispatcher;
        // The lock is held through the whole reconnect step, sleep included, so dispatch calls
        // that take the same lock wait until this block finishes.
        synchronized (ListenerRegistry.lock) {
            p.client.setConnected(false);
            MilatroConnectionListener connectionListener = p.client.getConnectionListener();
            if (connectionListener != null) {
                // The second argument tells the listener whether a reconnect will follow.
                connectionListener.onConnectionDisconnected(p.client, p.enabled);
            }
            if (p.enabled) {
                // Across consecutive failures the waits run 500, 1000, 2000, 4000, 5000, 5000 ms;
                // only a successful connect brings the delay back to 500.
                long delay = p.reconnectDelay;
                try {
                    Thread.sleep(delay);
                } catch (InterruptedException ex) {
                    Logger.getLogger(PacketDispatcher.class.getName()).log(Level.SEVERE, null, ex);
                }
                // Exponential backoff capped at 5 seconds
                p.reconnectDelay *= 2;
                if (p.reconnectDelay > 5000) {
                    p.reconnectDelay = 5000;
                }
                // Trace after a drop from a working server: the count is 0, so the same server is
                // retried and the count becomes 1; that fails, it is retried again and the count
                // becomes 2; on the next failure the index advances and the count ends at 0.
                int serverIndex = p.client.getServerIndex();
                // After repeated failures move on to the next server in the list
                if (p.client.getRetryCount() >= 2) {
                    // With 3 servers the index goes 0, 1, 2, then wraps to 0; an index of -1 also
                    // moves to 0, so this path does not return to the single fallback address.
                    if (serverIndex != -1 && serverIndex <= ServerList.servers.size() - 2) {
                        serverIndex += 1;
                    } else {
                        serverIndex = 0;
                    }
                    p.client.setServerIndex(serverIndex);
                    // Together with the increment after start, this leaves the retry count at 0
                    // for the new server.
                    p.client.setRetryCount(-1);
                }
                // An index of -1 selects ServerList.serverAddress instead of the list.
                SocketAddress server = serverIndex == -1 ? ServerList.serverAddress : ServerList.servers.get(serverIndex);
                String ip = server.getIp();
                int port = server.getPort();
                String sslApprovedIP = server.getSslAcceptedIP();
                String ipv4 = "";
                String ipv6 = "";
                try {
                    // When several addresses of one family come back, the last one wins; a lookup
                    // failure leaves both strings empty and ip unchanged.
                    InetAddress[] inetAddresss = InetAddress.getAllByName(ip);
                    if (inetAddresss != null) {
                        for (InetAddress inetAddress : inetAddresss) {
                            if (inetAddress != null) {
                                if (inetAddress instanceof Inet4Address) {
                                    ipv4 = inetAddress.getHostAddress();
                                } else if (inetAddress instanceof Inet6Address) {
                                    ipv6 = inetAddress.getHostAddress();
                                }
                            }
                        }
                    }
                } catch (Exception ex) {
                }
                boolean hasIPv4 = false;
                try {
                    Enumeration<NetworkInterface> intfs = NetworkInterface.getNetworkInterfaces();
                    if (intfs != null) {
                        while (intfs.hasMoreElements()) {
                            NetworkInterface intf = intfs.nextElement();
                            Enumeration<InetAddress> addrs = intf.getInetAddresses();
                            if (addrs != null) {
                                while (addrs.hasMoreElements()) {
                                    InetAddress addr = addrs.nextElement();
                                    String hostAddress = addr.getHostAddress();
                                    if (hostAddress != null && !addr.isLoopbackAddress() && hostAddress.length() < 17) {// addresses shorter than 17 chars are treated as IPv4
                                        hasIPv4 = true;
                                        continue;
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception ex) {
                }
                // The resolved IPv4 address is used when the device has an IPv4-looking address,
                // otherwise the IPv6 one; if the chosen family did not resolve, the original host
                // string is kept and resolved again by the new InetSocketAddress.
                if (hasIPv4) {
                    if (ipv4.length() > 0) {
                        ip = ipv4;
                    }
                } else if (ipv6.length() > 0) {
                    ip = ipv6;
                }
                // The new connection inherits secure from this one and verifies its certificate
                // against the server's SSL-accepted IP.
                SocketConnection socketConnection = new SocketConnection(p, ip, port, secure, sslApprovedIP);
                // The client, its sender thread and its keep-alive thread are all pointed at the
                // new connection before it starts, so none of them keeps using the closed one.
                p.client.setSocket(socketConnection);
                PacketSenderThread sender2 = p.client.getSender();
                if (sender2 != null) {
                    sender2.connection = socketConnection;
                }
                KeepAliveThread keepAliveThread = p.client.getChatService();
                if (keepAliveThread != null) {
                    keepAliveThread.connection = socketConnection;
                }

                try {
                    // start runs the new connection's run on a fresh thread, while this thread
                    // raises the retry count for the attempt just started and then finishes.
                    socketConnection.start();
                } catch (Exception e) {
                }
                p.client.setRetryCount(p.client.getRetryCount() + 1);
            }
        }
    }
}
