/*
 * Processes the server's reply to a connect attempt by switching on the result code "r". Code 0
 * marks the client connected and stores the user and ICE servers. It then moves packets queued
 * while offline to the send queue, re-sends stored push-token registrations and unregistrations,
 * notifies the connection listener and uploads stored call trace logs. Code 15 replaces the shared
 * server address and falls through to build, wire and start a new socket. Any other code closes
 * the socket and reports a mapped authentication error, and a JSONException anywhere ends the task
 * silently.
 */
package app.handlers;

import app.messaging.ChatRequests;
import app.messaging.ListenerRegistry;
import app.messaging.PushTokenStore;
import app.messaging.ServerList;
import app.transport.Packet;
import app.util.IceServerInfo;
import com.milatro.MilatroClient;
import com.milatro.common.SocketAddress;
import com.milatro.exception.MilatroError;
import com.milatro.listener.MilatroConnectionListener;
import com.milatro.messaging.User;
import com.milatro.video.MilatroVideo;
import connection.KeepAliveThread;
import connection.PacketDispatcher;
import connection.PacketSenderThread;
import connection.SocketConnection;
import app.database.ChatDatabase;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs on the client's executor and holds the reply packet and the client it updates.
 */
public class ConnectTask implements Runnable {
    private final Packet packet;
    private final MilatroClient client;

    public ConnectTask(Packet packet, MilatroClient client) {
        this.packet = packet;
        this.client = client;
    }

    @Override
    public void run() {
        packet.parseData();
        // The listener is read once up front and may be null, and every callback below checks it.
        MilatroConnectionListener connectionListener = client.getConnectionListener();

        packet.parseData();
        try {
            SocketConnection socket;
            KeepAliveThread keepAlive;
            // A missing "r" throws JSONException, which is caught at the end, so the task then
            // does nothing.
            int result = packet.getInteger("r");
            switch (result) {
                case 0: {
                    client.setConnected(true);
                    // Carries userId and connectionId to client.handleMessage below. A missing
                    // connectionId aborts the task after the client has already been marked
                    // connected.
                    JSONObject jsonObject = new JSONObject();
                    String userId = packet.jsonData != null ? packet.jsonData.getString("userId") : null;
                    int projectId = packet.optInteger("projectId", 0);
                    int connectionId = packet.getInteger("connectionId");
                    jsonObject.put("userId", userId);
                    jsonObject.put("connectionId", connectionId);
                    // The ICE server list is optional. When it is absent the previous
                    // MilatroVideo.pendingTracks value is kept. When present, that value is
                    // replaced as a whole, and username and credential default to empty strings
                    // through optString.
                    JSONArray iceServers = packet.jsonData != null ? packet.jsonData.optJSONArray("ice_servers") : null;
                    if (iceServers != null) {
                        LinkedList<IceServerInfo> iceServerInfos = new LinkedList<>();
                        IceServerInfo iceServerInfo;
                        for (int i = 0; i < iceServers.length(); i++) {
                            JSONObject iceServer = iceServers.getJSONObject(i);
                            iceServerInfo = new IceServerInfo(iceServer.getString("urls"), iceServer.optString("username"), iceServer.optString("credential"));
                            iceServerInfos.add(iceServerInfo);
                        }

                        MilatroVideo.pendingTracks = iceServerInfos;
                    }

                    client.setUserId(userId);
                    client.setProjectId(projectId);
                    client.handleMessage(jsonObject);

                    // Ensures a local row exists for the signed-in user, and leaves an existing
                    // row unchanged.
                    ChatDatabase db = ChatDatabase.getInstance(client.getContext());
                    if (db.getUser(userId) == null) {
                        db.insertUser(new User(userId));
                    }

                    // Packets queued while disconnected are moved one at a time to the send queue
                    // in queue order. An interrupted take or put is ignored, and the loop runs
                    // while the pending queue is non-empty.
                    PacketSenderThread sender = client.getSender();
                    if (sender != null) {
                        while (!sender.pendingQueue.isEmpty()) {
                            try {
                                Packet pendingPacket = (Packet) sender.pendingQueue.take();
                                sender.sendQueue.put(pendingPacket);
                            } catch (InterruptedException ignored) {
                            }
                        }
                    }
                    // The registration record is stored per package name. It is re-sent unless its
                    // status is exactly "registered", and a record missing "status" or "token" is
                    // skipped through the JSONException catch.
                    String packageName = client.getContext().getPackageName();
                    String key = "push_register_" + packageName;
                    String registerData = PushTokenStore.getInstance(client.getContext()).getString(key);
                    if (registerData != null) {
                        try {
                            JSONObject jsonMap2 = new JSONObject(registerData);
                            String status = jsonMap2.getString("status");
                            if (status == null || !status.equals("registered")) {
                                String pushToken = jsonMap2.getString("token");
                                int rId;
                                // Request ids come from the shared counter under
                                // ListenerRegistry.lock, so concurrent requests get distinct ids.
                                // The value is read inside the lock: for example, counter 41
                                // becomes 42 and 42 is used.
                                synchronized (ListenerRegistry.lock) {
                                    ListenerRegistry.requestCounter++;
                                    rId = ListenerRegistry.requestCounter;
                                }

                                ChatRequests.registerPushToken(client, pushToken, packageName, rId);
                            }

                        } catch (JSONException ignored) {
                        }
                    }

                    // Each stored entry asks the server to drop a token for its own user id and
                    // project id, which can differ from the current client's. The first malformed
                    // entry ends the loop.
                    String unregisterData = PushTokenStore.getInstance(client.getContext()).getString("push_unregister");
                    if (unregisterData != null) {
                        // The first malformed entry stops the remaining unregistrations
                        try {
                            JSONArray array = new JSONArray(unregisterData);
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject object = array.getJSONObject(i);
                                String pushToken = object.getString("token");
                                String uId = object.getString("user_id");
                                int projectId0 = object.getInt("project_id");
                                int rId;
                                synchronized (ListenerRegistry.lock) {
                                    ListenerRegistry.requestCounter++;
                                    rId = ListenerRegistry.requestCounter;
                                }

                                ChatRequests.unregisterPushToken(client, pushToken, packageName, uId, projectId0, rId);
                            }
                        } catch (JSONException ignored) {
                        }
                    }

                    // isReady separates the first successful connect from later reconnects. The
                    // first passes false to onConnectionConnected and starts the keep-alive thread
                    // if it is not running. Later connects pass true and leave the thread alone.
                    if (!client.isReady()) {
                        client.setReady(true);
                        if (connectionListener != null) {
                            connectionListener.onConnectionConnected(client, false);
                        }

                        keepAlive = client.getChatService();
                        if (!keepAlive.running) {
                            keepAlive.start();
                        }
                    } else {
                        if (connectionListener != null) {
                            connectionListener.onConnectionConnected(client, true);
                        }
                    }

                    // Stored call trace logs are an array of objects, and only the first key of
                    // each object is read. That key names the log set sent with the client's
                    // access token and device id, and a set of up to 60 entries goes in a single
                    // call.
                    String data = PushTokenStore.getInstance(client.getContext()).getString("stats");
                    if (data != null && data.length() > 0) {
                        try {
                            JSONArray array = new JSONArray(data);
                            if (array.length() > 0) {
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject object = array.getJSONObject(i);
                                    Iterator<String> iterator = object.keys();
                                    String key2 = iterator.next();
                                    JSONArray array1 = object.getJSONArray(key2);
                                    if (array1 != null && array1.length() > 0) {
                                        if (array1.length() <= 60) {
                                            ChatRequests.sendCallTraceLog(client.getContext(), client.getAccessToken(), key2, client.getDeviceId(), array1);
                                        } else {
                                            JSONArray array2 = new JSONArray();
                                            for (int j = 0; j < array1.length(); j++) {
                                                JSONObject log = array1.getJSONObject(j);
                                                array2.put(log);
                                                // A batch is flushed when it holds 60 entries, or
                                                // at the last entry. For 150 entries this sends
                                                // indices 0–59 (60 entries), 60–119 (60) and
                                                // 120–149 (30).
                                                if ((j + 1) % 60 == 0 || j == array1.length() - 1) {
                                                    ChatRequests.sendCallTraceLog(client.getContext(), client.getAccessToken(), key2, client.getDeviceId(), array2);
                                                    array2 = new JSONArray();
                                                }
                                            }
                                        }
                                    }
                                }
                            }

                        } catch (JSONException e) {
                        }
                    }
                    // Returning here keeps a successful connect from reaching the reconnect code
                    // after the switch.
                    return;
                }

                case 15: {
                    // Only the host and port of the announced URI are kept, and the host is also
                    // passed as the third SocketAddress argument. A URI without a port gives port
                    // -1, and an unparsable one ends the task before any reconnect.
                    String changeToServer = packet.jsonData != null ? packet.jsonData.getString("change_to_server") : null;
                    try {
                        URI uri = new URI(changeToServer);
                        ServerList.serverAddress = new SocketAddress(uri.getHost(), uri.getPort(), uri.getHost());
                    } catch (URISyntaxException e) {
                        return;
                    }
                    // Ping and retry counters are reset before reconnecting to the new server, and
                    // break then falls through to the socket setup below the switch.
                    client.setPingCount(-1);
                    client.setRetryCount(0);
                    break;
                }

                default: {
                    // The dispatcher's enabled flag is cleared before the socket is closed. A null
                    // socket or a null dispatcher skips the matching step.
                    socket = client.getSocket();
                    if (socket != null) {
                        PacketDispatcher dispatcher = socket.dispatcher;
                        if (dispatcher != null) {
                            dispatcher.enabled = false;
                        }
                        socket.close();
                    }

                    // The connecting flag is cleared whether or not a listener is registered.
                    client.setConnecting(false);
                    if (connectionListener != null) {
                        // Codes 1 to 8 and 10 to 12 get specific messages. Code 9, and any other
                        // value, gets the generic "Authentication failed." message.
                        switch (result) {
                            case 1: {
                                connectionListener.onConnectionError(client, new MilatroError(result, "Access token is missing."));
                                break;
                            }
                            case 2: {
                                connectionListener.onConnectionError(client, new MilatroError(result, "Access token can not be decoded."));
                                break;
                            }
                            case 3: {
                                connectionListener.onConnectionError(client, new MilatroError(result, "Access token format is invalid."));
                                break;
                            }
                            case 4: {
                                connectionListener.onConnectionError(client, new MilatroError(result, "HS256 must be used to generate the access token."));
                                break;
                            }
                            case 5: {
                                connectionListener.onConnectionError(client, new MilatroError(result, "API key is not found."));
                                break;
                            }
                            case 6: {
                                connectionListener.onConnectionError(client, new MilatroError(result, "Access token is expired or invalid."));
                                // Only code 6 also asks the application for a fresh access token.
                                connectionListener.onRequestNewToken(client);
                                break;
                            }
                            case 7: {
                                connectionListener.onConnectionError(client, new MilatroError(result, "Access token payload is incorrect."));
                                break;
                            }
                            case 8: {
                                connectionListener.onConnectionError(client, new MilatroError(result, "Project is not found."));
                                break;
                            }
                            case 10: {
                                connectionListener.onConnectionError(client, new MilatroError(result, "Invalid signature."));
                                break;
                            }
                            case 11: {
                                connectionListener.onConnectionError(client, new MilatroError(result, "Account expired."));
                                break;
                            }
                            case 12: {
                                connectionListener.onConnectionError(client, new MilatroError(result, "Account deactivated."));
                                break;
                            }
                            default: {
                                connectionListener.onConnectionError(client, new MilatroError(result, "Authentication failed."));
                            }
                        }
                    }
                    return;
                }
            }

            // Reconnect to the server announced by "change_to_server"
            boolean vpnConnected = false;
            // An empty string means no address of that family was found. A failed lookup leaves
            // both empty, and ip keeps the host name.
            String ipv4 = "";
            String ipv6 = "";
            String ip = ServerList.serverAddress.getIp();
            try {
                // When several addresses of one family resolve, the last one in the returned array
                // wins.
                InetAddress[] addresses = InetAddress.getAllByName(ip);
                if (addresses != null) {
                    for (InetAddress address : addresses) {
                        if (address != null) {
                            if (address instanceof Inet4Address)
                                ipv4 = address.getHostAddress();
                            else if (address instanceof Inet6Address)
                                ipv6 = address.getHostAddress();
                        }
                    }
                }
            } catch (Exception ignored) {
            }

            try {
                for (Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces(); interfaces != null && interfaces.hasMoreElements(); ) {
                    NetworkInterface networkInterface = interfaces.nextElement();
                    for (Enumeration<InetAddress> addrs = networkInterface.getInetAddresses(); addrs != null && addrs.hasMoreElements(); ) {
                        InetAddress inetAddress = addrs.nextElement();
                        String hostAddress = inetAddress.getHostAddress();
                        if (hostAddress != null && !inetAddress.isLoopbackAddress() && hostAddress.length() < 17) {
                            vpnConnected = true;
                        }
                    }
                }
            } catch (Exception ignored) {
            }

            // With the flag set an IPv4 result is preferred, and otherwise an IPv6 one. If the
            // preferred family did not resolve, ip stays the host name even when the other family
            // did.
            if (vpnConnected) {
                if (ipv4.length() > 0) {
                    ip = ipv4;
                }
            } else {
                if (ipv6.length() > 0) {
                    ip = ipv6;
                }
            }

            // The new socket reuses the current socket's dispatcher and secure flag, so
            // client.getSocket() must still return the previous connection at this point.
            socket = new SocketConnection(client.getSocket().dispatcher, ip, ServerList.serverAddress.getPort(), client.getSocket().secure, ServerList.serverAddress.getSslAcceptedIP());
            client.setSocket(socket);
            // The sender and keep-alive threads hold their own connection reference, so both are
            // pointed at the new socket before it starts.
            PacketSenderThread sender = client.getSender();
            if (sender != null) {
                sender.connection = socket;
            }
            keepAlive = client.getChatService();
            if (keepAlive != null) {
                keepAlive.connection = socket;
            }
            try {
                // A failure to start is ignored, and no error reaches the connection listener from
                // here.
                socket.start();
            } catch (Exception ignored) {
            }
        } catch (JSONException ignored) {
        }
    }
}
