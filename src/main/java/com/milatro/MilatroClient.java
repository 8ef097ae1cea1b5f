/*
 * Central client of the messaging SDK: it owns the socket connection, the packet sender and
 * keep-alive threads, a single-thread executor, and in-memory registries of calls, rooms,
 * conversations and pending callbacks. Most socket requests follow one pattern: take the next id
 * from ListenerRegistry.requestCounter under requestLock, store the listener under that id in
 * callbacks or in ListenerRegistry.statusListeners, then queue a Packet carrying the id, either on
 * the sender's sendQueue or through ChatRequests. Connect, disconnect, connection listener
 * assignment and local database reads run on the executor, so they happen one at a time in
 * submission order, and their callbacks run on that thread. Profile, token and ticket lookups go
 * over HTTP through a lazily created Volley queue and are parsed by the response listener classes.
 */
package com.milatro;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import app.messaging.ApiConfig;
import app.messaging.ChatRequests;
import app.messaging.ListenerRegistry;
import app.messaging.PushTokenStore;
import app.messaging.ServerList;
import app.transport.MessageType;
import app.transport.Packet;
import app.util.CallSignalData;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.milatro.call.MilatroCall;
import com.milatro.call.MilatroCall2;
import com.milatro.common.SocketAddress;
import com.milatro.exception.MilatroError;
import com.milatro.listener.StatusListener;
import com.milatro.listener.MilatroConnectionListener;
import com.milatro.messaging.ChatProfile;
import com.milatro.messaging.ChatRequest;
import com.milatro.messaging.Conversation;
import com.milatro.messaging.ConversationOptions;
import com.milatro.messaging.Message;
import com.milatro.messaging.MilatroChange;
import com.milatro.messaging.User;
import com.milatro.messaging.listeners.CallbackListener;
import com.milatro.messaging.listeners.ChangeEventListenter;
import com.milatro.video.MilatroRoom;
import com.milatro.video.MilatroVideoTrack;

import connection.KeepAliveThread;
import connection.PacketDispatcher;
import connection.PacketSenderThread;
import connection.SocketConnection;

import app.database.ChatDatabase;
import app.handlers.ConversationUpdateComparator;
import database.ChatRequestComparator;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MilatroClient {
    /**
     * Static, so all clients share it; disconnect on any client clears it.
     */
    public static final ConcurrentHashMap<Integer, MilatroRoom> roomsById = new ConcurrentHashMap();
    /**
     * Assigned later on the executor by setConnectionListener, or at once by the static
     * assignConnectionListener.
     */
    public MilatroConnectionListener connectionListener;
    /**
     * Holds listeners for requests whose reply carries data, keyed by the request id written into
     * the packet; status-only requests register in ListenerRegistry.statusListeners instead.
     */
    public final ConcurrentHashMap<Integer, CallbackListener> callbacks = new ConcurrentHashMap<>();
    public final ConcurrentHashMap<String, MilatroCall> callsByCallId = new ConcurrentHashMap<>();
    public final ConcurrentHashMap<String, MilatroCall2> call2sByCallId = new ConcurrentHashMap<>();
    /**
     * Holds conversations created here before the server has answered, keyed by the local id that
     * is also sent as localDbId.
     */
    public final ConcurrentHashMap<String, Conversation> conversationsByLocalId = new ConcurrentHashMap<>();
    public final ConcurrentHashMap<String, Packet> pendingRequests = new ConcurrentHashMap<>();
    /**
     * Per-key FIFO queues of non-SDP call signals, filled by enqueueSignal.
     */
    public final ConcurrentHashMap<String, LinkedBlockingQueue<CallSignalData>> pendingMessages = new ConcurrentHashMap<>();
    /**
     * Holds at most one SDP signal per key; a newer one replaces the older.
     */
    public final ConcurrentHashMap<String, CallSignalData> sdpMessages = new ConcurrentHashMap<>();
    public final ConcurrentHashMap<Integer, MilatroCall> callsById = new ConcurrentHashMap<>();
    public final ConcurrentHashMap<Integer, MilatroCall2> call2sById = new ConcurrentHashMap<>();
    public final ConcurrentHashMap<Integer, Message> messagesById = new ConcurrentHashMap<>();
    public final ConcurrentHashMap<Integer, MilatroVideoTrack> videoTracksById = new ConcurrentHashMap<>();
    public final ConcurrentHashMap<String, MilatroRoom> roomsByName = new ConcurrentHashMap<>();
    /**
     * Returns the live map, not a copy.
     */
    public ConcurrentHashMap<String, LinkedBlockingQueue<CallSignalData>> getPendingMessages() {
        return this.pendingMessages;
    }
    /**
     * Any type other than "sdp" is appended to the queue for k, which is created on first use.
     * Example: for key "c1", signals candidate, sdp, candidate, sdp leave two candidates queued in
     * arrival order and only the second sdp stored.
     */
    public void enqueueSignal(String k, CallSignalData msg) {
        // SDP messages are kept apart, the others are queued per key
        if (msg.type.equals("sdp")) {
             this.sdpMessages.put(k, msg);
            return;
        }
        LinkedBlockingQueue<CallSignalData> q = this.pendingMessages.get(k);
        // First signal for this key: the queue is built holding it before it is published in the
        // map.
        if (q == null) {
            q = new LinkedBlockingQueue();
            q.add(msg);
            this.pendingMessages.put(k, q);
            return;
        }
        q.add(msg);
    }
    /**
     * Single thread, so submitted tasks run strictly one after another in submission order.
     */
    public final ScheduledExecutorService executor;
    public ChangeEventListenter changeListener;
    /**
     * Persisted per install; it is also the prefix of locally generated conversation ids.
     */
    public String deviceId;
    public Context context;
    /**
     * Queues outgoing packets through its sendQueue; it is null between disconnect and the next
     * connect.
     */
    public PacketSenderThread sender;
    /**
     * Receives the socket in connect and is set to null by disconnect.
     */
    public KeepAliveThread chatService;
    public String pushToken;
    public String userId;
    public String accessToken;
    public int retryCount;
    /**
     * Set true when connect begins. It goes back to false through disconnect, or when starting the
     * sender or the socket throws. connect does nothing while it is true.
     */
    public boolean connecting;
    /**
     * Read by connect and the push token methods; this class changes it only through setConnected.
     */
    public boolean connected;
    /**
     * Reset to false by disconnect.
     */
    public boolean ready;
    /**
     * Reset to 0 at the start of each connect attempt.
     */
    public int pingCount;
    public int projectId;
    /**
     * A new SocketConnection is built on each connect attempt and nulled by disconnect.
     */
    public SocketConnection socket;
    public String sessionId;
    /**
     * Changed only through its accessors; connect reads the first server in ServerList.servers
     * regardless of this value.
     */
    public int serverIndex;
    /**
     * Created on first use by getRequestQueue and shared by all HTTP requests of this client.
     */
    private RequestQueue requestQueue;

    /**
     * Synchronized so that concurrent first callers end up with a single queue.
     */
    private synchronized RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context);
        }
        return requestQueue;
    }

    /**
     * Loads or creates the persistent device id, then creates the sender and keep-alive threads
     * without starting them.
     */
    public MilatroClient(Context context) {
        this.context = context;
        this.executor = Executors.newSingleThreadScheduledExecutor();
        SharedPreferences preferences = context.getSharedPreferences("com.milatro.android.sdk", Context.MODE_PRIVATE);
        this.deviceId = preferences.getString("device_id", null);
        // First run on this install: "android-" followed by a random UUID is saved so later
        // launches reuse it, and commit writes it synchronously before the constructor continues.
        if (this.deviceId == null) {
            this.deviceId = "android-" + UUID.randomUUID().toString();
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("device_id", this.deviceId);
            editor.commit();
        }

        this.sender = new PacketSenderThread(this);
        this.chatService = new KeepAliveThread();
        // The returned database reference is discarded.
        ChatDatabase.getInstance(context);
    }


    /**
     * Opens the socket connection for the given access token on the executor thread. The attempt
     * is skipped while a connection is in progress or established, so repeated calls create no
     * second socket.
     */
    public void connect(final String token) {
        this.executor.execute(new Runnable() {
            public void run() {
                if (!MilatroClient.this.connecting && !MilatroClient.this.connected) {
                    connecting = true;
                    // With no configured servers the default host is added, so there is an entry
                    // to read below.
                    if (ServerList.servers.isEmpty()) {
                        ServerList.servers.add(new SocketAddress(ServerList.DEFAULT_HOST, ServerList.DEFAULT_PORT, ServerList.DEFAULT_HOST));
                    }
                    // Only the first configured server is tried.
                    SocketAddress socketAddress = ServerList.servers.get(0);
                    pingCount = 0;
                    setAccessToken(token);
                    boolean needToProxy = false;

                    // Starts as the host name and is replaced below by a resolved literal address
                    // when one fits.
                    String proxyAddress = socketAddress.getIp();
                    String readyIPv4 = "";
                    String readyIPv6 = "";

                    try {
                        // Keeps one IPv4 and one IPv6 literal; with several of a type, the last
                        // one listed wins. A resolution failure is ignored and leaves both strings
                        // empty.
                        InetAddress[] addrs = InetAddress.getAllByName(socketAddress.getIp());
                        if (addrs != null) {
                            int count = addrs.length;

                            for(int index = 0; index < count; ++index) {
                                InetAddress addr = addrs[index];
                                if (addr != null) {
                                    if (addr instanceof Inet4Address) {
                                        readyIPv4 = addr.getHostAddress();
                                    } else if (addr instanceof Inet6Address) {
                                        readyIPv6 = addr.getHostAddress();
                                    }
                                }
                            }
                        }
                    } catch (Exception resolveError) {
                    }

                    try {
                        // Scans the device's own addresses: any non-loopback address whose text is
                        // shorter than 17 characters is treated as IPv4. Dotted IPv4 text is at
                        // most 15 characters, e.g. 192.168.100.200.
                        Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
                        if (interfaces != null) {
                            while(interfaces.hasMoreElements()) {
                                NetworkInterface intf = interfaces.nextElement();
                                Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses();
                                if (enumIpAddr != null) {
                                    while(enumIpAddr.hasMoreElements()) {
                                        InetAddress inetAddress = enumIpAddr.nextElement();
                                        String ip = inetAddress.getHostAddress();
                                        if (ip != null && !inetAddress.isLoopbackAddress()) {
                                            if (ip.length() < 17) {
                                                // IPV4
                                                needToProxy = true;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } catch (Exception interfaceError) {
                    }

                    // Target choice: if the device has an IPv4 address, use the host's IPv4
                    // literal when one resolved; otherwise use its IPv6 literal when one resolved;
                    // in any remaining case keep the host name. Example: a device with only IPv6
                    // addresses and a host resolving to both connects to the IPv6 literal.
                    if (needToProxy) {
                        if (readyIPv4.length() > 0) {
                            proxyAddress = readyIPv4;
                        }
                    } else if (readyIPv6.length() > 0) {
                        proxyAddress = readyIPv6;
                    }

                    // disconnect nulls the sender and the keep-alive thread, so a reconnect
                    // creates new ones here.
                    if (MilatroClient.this.sender == null) {
                        sender = new PacketSenderThread(MilatroClient.this);
                    }

                    if (chatService == null) {
                        chatService = new KeepAliveThread();
                    }

                    // Each attempt builds a new socket with its own PacketDispatcher. The sender
                    // and the keep-alive thread are pointed at it before anything starts, so
                    // neither keeps the previous connection. The keep-alive thread is not started
                    // in this method.
                    socket = new SocketConnection(new PacketDispatcher(MilatroClient.this), proxyAddress, socketAddress.getPort(), ServerList.SECURE, socketAddress.getSslAcceptedIP());
                    sender.connection = socket;
                    chatService.connection = socket;

                    try {
                        // The sender is started only if it is not already running. If starting it
                        // throws, connecting is cleared so a later connect can try again.
                        if (!sender.running) {
                            sender.start();
                        }
                    } catch (Exception senderError) {
                        connecting = false;
                    }

                    try {
                        // A socket start failure also clears connecting; on success connecting
                        // stays true and connected is not touched here.
                        socket.start();
                    } catch (Exception socketError) {
                        connecting = false;
                    }

                }
            }
        });
    }

    /**
     * Sends an application-defined JSON payload to another user, with the StatusListener stored
     * under a fresh id in ListenerRegistry.statusListeners.
     */
    public void sendCustomMessage(String userId, final JSONObject data, StatusListener statusListener) {
        int requestId;
        // Incrementing under requestLock gives distinct ids across threads, and across all request
        // methods, because they share this counter.
        synchronized (ListenerRegistry.requestLock) {
            requestId = ++ListenerRegistry.requestCounter;
        }

        ListenerRegistry.statusListeners.put(requestId, statusListener);
        Packet packet = new Packet(MessageType.CUSTOM_MESSAGE);
        packet.putField("requestId", requestId);
        packet.putField("toUser", userId);
        packet.putField("message", data);
        // With no sender thread, as after disconnect, the packet is not queued; an interrupt while
        // queuing also drops it without notice.
        if (getSender() != null) {
            PacketSenderThread packetSender = getSender();
            try {
                packetSender.sendQueue.put(packet);
            } catch (InterruptedException e) {
            }
        }

    }

    /**
     * Tears down the connection on the executor, so it runs after any connect already submitted.
     */
    public void disconnect() {
        this.executor.execute(new Runnable() {
            public void run() {
                // The maps cleared are callsByCallId, call2sByCallId, callsById, pendingRequests
                // and both room maps. callbacks, conversationsByLocalId, messagesById, call2sById,
                // videoTracksById and the queued signals are kept.
                MilatroClient.this.callsByCallId.clear();
                MilatroClient.this.call2sByCallId.clear();
                MilatroClient.this.callsById.clear();
                MilatroClient.this.pendingRequests.clear();
                roomsById.clear();
                roomsByName.clear();
                // Under ListenerRegistry.stateLock, the threads are stopped by clearing their
                // running flags, and the references are dropped so the next connect builds new
                // ones.
                synchronized(ListenerRegistry.stateLock) {
                    if (MilatroClient.this.sender != null) {
                        MilatroClient.this.sender.running = false;
                        MilatroClient.this.sender = null;
                    }

                    if (chatService != null) {

                        chatService.running = false;
                        chatService = null;
                    }

                    if (socket != null) {
                        // The dispatcher is disabled before the socket is closed, and close is
                        // called only while the socket is still active.
                        if (socket.dispatcher != null) {
                            socket.dispatcher.enabled = false;
                        }

                        if (socket.isActive()) {
                            socket.close();
                        }

                        socket = null;
                    }
                }

                // Clearing connecting lets a later connect proceed past its guard.
                MilatroClient.this.connecting = false;
                MilatroClient.this.setReady(false);
            }
        });
    }

    /**
     * Fetches chat settings and queues by HTTP GET (Volley method 0). The reply is parsed by
     * ChatProfileResponse, and transport errors go to ChatProfileErrorListener.
     */
    public void getChatProfile(String userId, CallbackListener<ChatProfile> listener) {
        String url = ApiConfig.getInstance().baseUrl + "/v1/chatcustomer/getsettingandqueues?key=";
        // userId is appended as the key without URL encoding.
        url = url + userId;

        JsonObjectRequest getChatProfileRequest = new JsonObjectRequest(0, url, null,
                new ChatProfileResponse(listener),
                new ChatProfileErrorListener());

        getRequestQueue().add(getChatProfileRequest);
    }

    /**
     * Requests a live chat access token by HTTP GET. name and email are URI-encoded, and a new
     * random UUID is sent as userId on each call, so repeated calls present different ids.
     */
    public void getLiveChatToken(String userId, String name, String email, CallbackListener<String> listener) {
        StringBuilder url = new StringBuilder();
        url.append(ApiConfig.getInstance().baseUrl + "/v1/chatcustomer?key=");
        url.append(userId);
        url.append("&username=").append(Uri.encode(name)).append("&email=").append(Uri.encode(email));
        url.append("&userId=").append(UUID.randomUUID().toString());

        JsonObjectRequest getLiveChatTokenRequest = new JsonObjectRequest(0, url.toString(), null,
                new LiveChatTokenResponse(listener),
                new LiveChatTokenErrorListener());

        getRequestQueue().add(getLiveChatTokenRequest);
    }

    /**
     * Uses the same query layout as getLiveChatToken plus note, which carries the URI-encoded
     * subject. The reply only signals success or an error to the StatusListener.
     */
    public void createLiveChatTicket(String userId, String name, String email, String subject, StatusListener listener) {
        StringBuilder url = new StringBuilder();
        url.append(ApiConfig.getInstance().baseUrl + "/v1/chatcustomer/generateticket?key=");
        url.append(userId);
        url.append("&username=").append(Uri.encode(name)).append("&email=").append(Uri.encode(email));
        url.append("&userId=").append(UUID.randomUUID().toString()).append("&note=").append(Uri.encode(subject));

        JsonObjectRequest createLiveChatTicketRequest = new JsonObjectRequest(0, url.toString(), null,
                new LiveChatTicketResponse(listener),
                new LiveChatTicketErrorListener());

        getRequestQueue().add(createLiveChatTicketRequest);
    }

    /**
     * Asks the server for a group conversation named conversationName that is not distinct and
     * lists no participants. Unlike createConversation, it neither checks userId nor records the
     * conversation in conversationsByLocalId; only the callback is stored.
     */
    public void startLiveChat(String conversationName, CallbackListener<Conversation> listener) {
        int requestId;
        synchronized (ListenerRegistry.requestLock) {
            requestId = ++ListenerRegistry.requestCounter;
        }

        callbacks.put(requestId, listener);
        // The local id is the device id, "-conversation-" and the current time in milliseconds, so
        // two calls in the same millisecond get the same id.
        String localId = this.deviceId + "-conversation-" + System.currentTimeMillis();
        Packet packet = new Packet(MessageType.CHAT_CREATE_CONVERSATION);
        packet.putField("requestId", requestId);
        packet.putField("localDbId", localId);
        packet.putField("distinct", Boolean.FALSE);
        packet.putField("isGroup", Boolean.TRUE);
        packet.putField("name", conversationName);
        packet.putField("participants", new JSONArray());
        // The field is read once into a local, so a concurrent disconnect that nulls it cannot
        // strike between the check and the use.
        PacketSenderThread packetSender = this.sender;
        if (packetSender != null) {
            try {
                packetSender.sendQueue.put(packet);
            } catch (InterruptedException e) {
            }
        }

    }

    /**
     * Registers the StatusListener and leaves building and sending the end-chat packet to
     * ChatRequests.
     */
    public void endChat(String conversationId,StatusListener listener) {
        int requestId;
        synchronized (ListenerRegistry.requestLock) {
            requestId = ++ListenerRegistry.requestCounter;
        }

        ListenerRegistry.statusListeners.put(requestId, listener);

        ChatRequests.endChat(this, requestId, conversationId);//end chat
    }

    /**
     * loadConversations takes a sequence window, here 0 to sequence, meaning conversations before
     * the given sequence. isLivechat is false, and the final argument is true only in the unread
     * variants.
     */
    public void getUnreadConversationsBefore(long sequence, int count,
                                             CallbackListener<List<Conversation>> listener) {
        int requestId;
        synchronized (ListenerRegistry.requestLock) {
            requestId = ++ListenerRegistry.requestCounter;
        }

        callbacks.put(requestId, listener);
        ChatRequests.loadConversations(requestId, this, 0L, sequence, count, false, true);
    }

    /**
     * The window runs from sequence up to Long.MAX_VALUE, meaning everything after the given
     * sequence.
     */
    public void getUnreadConversationsAfter(long sequence, int count,
                                            CallbackListener<List<Conversation>> listener) {
        int requestId;
        synchronized (ListenerRegistry.requestLock) {
            requestId = ++ListenerRegistry.requestCounter;
        }

        callbacks.put(requestId, listener);
        ChatRequests.loadConversations(requestId, this, sequence, Long.MAX_VALUE, count, false, true);
    }


    /**
     * The String requestId names the chat request being answered, while the int requestIdd keys
     * the callback. true marks acceptance, and listOfMembers is passed through unchanged.
     */
    public void acceptChatRequest(String requestId,
                           int listOfMembers,
                           CallbackListener<Conversation> listener) {
        int requestIdd;
        synchronized (ListenerRegistry.requestLock) {
            requestIdd = ++ListenerRegistry.requestCounter;
        }

        callbacks.put(requestIdd, listener);
        ChatRequests.agentResponse(this,  requestIdd,requestId, true, listOfMembers);
    }

    /**
     * Same as acceptChatRequest, with false as the answer and a callback typed for a ChatRequest.
     */
    public void rejectChatRequest(String requestId,
                           int listOfMembers,
                           CallbackListener<ChatRequest> listener) {
        int requestIdd;
        synchronized (ListenerRegistry.requestLock) {
            requestIdd = ++ListenerRegistry.requestCounter;
        }

        callbacks.put(requestIdd, listener);
        ChatRequests.agentResponse(this,  requestIdd,requestId, false, listOfMembers);
    }


    /**
     * blockUser and preventAddingToGroup share ChatRequests.blockUser. Here the user id goes in
     * the third argument; preventAddingToGroup puts it in the fourth, and the other slot is null.
     */
    public void blockUser(String userId,
                           StatusListener listener) {
        int requestId;
        synchronized (ListenerRegistry.requestLock) {
            requestId = ++ListenerRegistry.requestCounter;
        }

        ListenerRegistry.statusListeners.put(requestId, listener);
        ChatRequests.blockUser(this, requestId, userId, null);//block user
    }

    public void preventAddingToGroup(String userId,
                           StatusListener listener) {
        int requestId;
        synchronized (ListenerRegistry.requestLock) {
            requestId = ++ListenerRegistry.requestCounter;
        }

        ListenerRegistry.statusListeners.put(requestId, listener);
        ChatRequests.blockUser(this, requestId, null, userId);
    }

    /**
     * Runs on the executor, and the callback also runs there; it receives a possibly empty list
     * sorted by ChatRequestComparator.
     */
    public void getChatRequests(final String userId, final CallbackListener<List<ChatRequest>> callback) {
        // reads the user's chat requests in state 1 from the local database
        executor.execute(new Runnable() {
            @Override
            public void run() {
                ChatDatabase chatDatabase = ChatDatabase.getInstance(MilatroClient.this.context);
                List<ChatRequest> result = new ArrayList<>();
                String[] args = new String[2];
                args[0] = userId;
                args[1] = String.valueOf(1);
                // Column positions follow the SELECT * layout: 0 to 7 are read as request fields,
                // 12 as role, 14 as member id, 15 as name and 16 as avatar url. Adding or
                // reordering a column in chatRequest, participants or users shifts these indexes.
                // The ORDER BY keeps all rows of one conversation adjacent, which the merge below
                // relies on.
                Cursor cursor = chatDatabase.db.rawQuery("SELECT chatRequest.*,members.* FROM chatRequest LEFT JOIN (SELECT participants.conversation_id,participants.role,users.* FROM participants LEFT JOIN users ON participants.user_id = users.user_id) AS members ON chatRequest.conversation_id = members.conversation_id  WHERE chatRequest.user_id = ?  AND chatRequest.state = ? ORDER BY chatRequest.conversation_id,members.user_id ASC",
                        args);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        do {
                            String conversationId = cursor.getString(1);
                            String memberId = cursor.getString(14);
                            // rows of the same request only add another participant
                            if (result.size() > 0) {
                                ChatRequest last = result.get(result.size() - 1);
                                if (conversationId.equals(last.getConversationId())) {
                                    User user = new User(memberId);
                                    user.setRole(cursor.getString(12));
                                    user.setName(cursor.getString(15));
                                    user.setAvatarUrl(cursor.getString(16));
                                    last.addParticipants(user);
                                    continue;
                                }
                            }
                            // A request with no participant rows still gets one User, built from
                            // the null columns of the LEFT JOIN.
                            ChatRequest request = new ChatRequest();
                            request.setId(cursor.getString(0));
                            request.setConversationId(conversationId);
                            request.setState(cursor.getInt(2));
                            request.setName(cursor.getString(3));
                            request.setCreatedAt(cursor.getLong(4));
                            request.setUpdatedAt(cursor.getLong(5));
                            request.setUserId(cursor.getString(6));
                            request.setCustomerId(cursor.getString(7));
                            ArrayList<User> participants = new ArrayList<>();
                            User user = new User(memberId);
                            user.setRole(cursor.getString(12));
                            user.setName(cursor.getString(15));
                            user.setAvatarUrl(cursor.getString(16));
                            participants.add(user);
                            request.setParticipants(participants);
                            result.add(request);
                        } while (cursor.moveToNext());
                    }
                    if (!cursor.isClosed()) {
                        cursor.close();
                    }
                }
                // After sorting, any request whose updatedAt is more than 15000 ms before now is
                // reported as state 4. Only the returned objects change; nothing is written back.
                // Example: a request updated 20 s ago becomes 4, and one updated 10 s ago stays 1.
                Collections.sort(result, new ChatRequestComparator());
                for (int i = 0; i < result.size(); i++) {
                    if ((System.currentTimeMillis()-result.get(i).getUpdatedAt())>15000L && result.get(i).getState() == 1) {
                                result.get(i).setState(4);
                    }
                }

                if (callback != null) {
                    callback.onSuccess(result);
                }

            }
        });
    }

    /**
     * With userId null, the callback gets an error at once on the caller's thread. Otherwise the
     * server is asked for the conversation whose participants are this user and otherUserId.
     */
    public void getConversationByUserId(String otherUserId, CallbackListener<Conversation> callback) {
        if (userId == null) {
            callback.onError(new MilatroError(-1, "MilatroClient is not connected yet."));
        }else {
            int requestId;
            synchronized (ListenerRegistry.requestLock) {
                requestId = ++ListenerRegistry.requestCounter;
            }

            callbacks.put(requestId, callback);

            JSONArray participants = new JSONArray();
            participants.put(userId);
            participants.put(otherUserId);

            Packet packet = new Packet(MessageType.CHAT_CONVERSATION_FOR_USERS);
            packet.putField("requestId", requestId);
            packet.putField("participants", participants);
            if (getSender() != null) {
                PacketSenderThread packetSender = getSender();
                try {
                    packetSender.sendQueue.put(packet);
                } catch (InterruptedException e) {
                }
            }
        }
    }

    /**
     * Asks the server for the unread conversation count, with the callback keyed by the request
     * id.
     */
    public void getTotalUnread(CallbackListener<Integer> callback) {
        int requestId;
        synchronized (ListenerRegistry.requestLock) {
            requestId = ++ListenerRegistry.requestCounter;
        }

        callbacks.put(requestId, callback);

        Packet packet = new Packet(MessageType.CHAT_UNREAD_CONVERSATION_COUNT);
        packet.putField("requestId", requestId);
        if (getSender() != null) {
            PacketSenderThread packetSender = getSender();
            try {
                packetSender.sendQueue.put(packet);
            } catch (InterruptedException e) {
            }
        }
    }

    /**
     * Same window as getUnreadConversationsAfter, with the final flag false.
     */
    public void getConversationsAfter(long sequence, int count, CallbackListener<List<Conversation>> listener) {
        int requestId;
        synchronized (ListenerRegistry.requestLock) {
            requestId = ++ListenerRegistry.requestCounter;
        }

        callbacks.put(requestId, listener);
        ChatRequests.loadConversations(requestId, this, sequence, Long.MAX_VALUE, count, false, false);
    }

    /**
     * Passes isLivechat through instead of false.
     */
    public void getConversationsAfter(long sequence, int count, boolean isLivechat, CallbackListener<List<Conversation>> listener) {
        int requestId;
        synchronized (ListenerRegistry.requestLock) {
            requestId = ++ListenerRegistry.requestCounter;
        }

        callbacks.put(requestId, listener);
        ChatRequests.loadConversations(requestId, this, sequence, Long.MAX_VALUE, count, isLivechat, false);
    }

    /**
     * Window 0 to sequence, with both flags false.
     */
    public void getConversationsBefore(long sequence, int count, CallbackListener<List<Conversation>> listener) {
        int requestId;
        synchronized (ListenerRegistry.requestLock) {
            requestId = ++ListenerRegistry.requestCounter;
        }

        callbacks.put(requestId, listener);
        ChatRequests.loadConversations(requestId, this, 0L, sequence, count, false, false);
    }

    public void getConversationsBefore(long sequence, int count, boolean isLivechat,CallbackListener<List<Conversation>> listener) {
        int requestId;
        synchronized (ListenerRegistry.requestLock) {
            requestId = ++ListenerRegistry.requestCounter;
        }

        callbacks.put(requestId, listener);
        ChatRequests.loadConversations(requestId, this, 0L, sequence, count, isLivechat, false);
    }

    /**
     * The window spans every sequence number from 0 to Long.MAX_VALUE.
     */
    public void getLastConversations(int count, CallbackListener<List<Conversation>> listener) {
        int requestId;
        synchronized (ListenerRegistry.requestLock) {
            requestId = ++ListenerRegistry.requestCounter;
        }

        callbacks.put(requestId, listener);
        ChatRequests.loadConversations(requestId, this, 0L, Long.MAX_VALUE, count, false, false);
    }

    public void getLastConversations(int count, boolean isLivechat, CallbackListener<List<Conversation>> listener) {
        int requestId;
        synchronized (ListenerRegistry.requestLock) {
            requestId = ++ListenerRegistry.requestCounter;
        }

        callbacks.put(requestId, listener);
        ChatRequests.loadConversations(requestId, this, 0L, Long.MAX_VALUE, count, isLivechat, false);
    }

    /**
     * Full window with the final flag true; this is the unread counterpart of
     * getLastConversations.
     */
    public void getLastUnreadConversations(int count, CallbackListener<List<Conversation>> listener) {
        int requestId;
        synchronized (ListenerRegistry.requestLock) {
            requestId = ++ListenerRegistry.requestCounter;
        }

        callbacks.put(requestId, listener);
        ChatRequests.loadConversations(requestId, this, 0L, Long.MAX_VALUE, count, false, true);
    }

    /**
     * Looks in the local database first, on the executor thread. A hit removes the callback
     * registered just before and answers directly. A miss, or a null userId, sends a server
     * request under that same id, leaving the callback registered.
     */
    public void getConversation(final String conversationId, final CallbackListener<Conversation> callback) {
        executor.execute(new Runnable() {
            public void run() {
                int requestId;
                synchronized (ListenerRegistry.requestLock) {
                    requestId = ++ListenerRegistry.requestCounter;
                }

                callbacks.put(requestId, callback);
                Conversation conversation = null;
                if (MilatroClient.this.userId != null) {
                    conversation = ChatDatabase.getInstance(MilatroClient.this.context).getConversation(conversationId, MilatroClient.this.userId);
                }

                if (conversation != null) {
                    callbacks.remove(requestId);
                    callback.onSuccess(conversation);
                } else {
                    ChatRequests.getConversation(requestId, MilatroClient.this, conversationId);
                }

            }
        });
    }

    /**
     * Skips the local database and asks the server directly.
     */
    public void getConversationFromServer(final String conversationId, final CallbackListener<Conversation> callback) {
        executor.execute(new Runnable() {
            public void run() {
                int requestId;
                synchronized (ListenerRegistry.requestLock) {
                    requestId = ++ListenerRegistry.requestCounter;
                }

                callbacks.put(requestId, callback);
                ChatRequests.getConversation(requestId, MilatroClient.this, conversationId);
            }
        });
    }

    /**
     * Runs on the executor, and both outcomes are delivered on that thread: an error for a null
     * userId, or otherwise a possibly empty list sorted by ConversationUpdateComparator.
     */
    public void getLocalConversations(final String userId, CallbackListener<List<Conversation>> callback) {
        //retrieve all conversations of a specific user
        executor.execute(new Runnable() {
            public void run() {
                if (userId == null) {
                    callback.onError(new MilatroError(-1, "User id is null."));
                } else {
                    ChatDatabase chatDatabase = ChatDatabase.getInstance(MilatroClient.this.context);
                    List<Conversation> result = new ArrayList<>();
                    String[] args = {userId};
                    // Index 2 is the conversation id, 26 the member id, 27 the role, 30 the name
                    // and 31 the avatar url. These depend on the column order of conversations,
                    // participants and users. ChatDatabase.readConversation reads the
                    // conversation's own columns from the same row.
                    Cursor cursor = chatDatabase.db.rawQuery("SELECT conversations.*,members.* FROM conversations LEFT JOIN (SELECT participants.conversation_id,participants.user_id,participants.role,users.* FROM participants LEFT JOIN users ON participants.user_id = users.user_id) AS members ON conversations.conversation_id = members.conversation_id  WHERE conversations.user_id = ? ORDER BY conversations.conversation_id,members.user_id ASC",
                            args);
                    if (cursor != null) {
                        if (cursor.moveToFirst()) {
                            do {
                                String conversationId = cursor.getString(2);
                                String memberId = cursor.getString(26);
                                // rows of the same conversation only add another participant
                                if (result.size() > 0) {
                                    Conversation last = result.get(result.size() - 1);
                                    if (conversationId.equals(last.getId())) {
                                        User user = new User(memberId);
                                        user.setRole(cursor.getString(27));
                                        user.setName(cursor.getString(30));
                                        user.setAvatarUrl(cursor.getString(31));
                                        last.addParticipant(user);
                                        continue;
                                    }
                                }
                                Conversation conversation = ChatDatabase.readConversation(cursor);
                                ArrayList<User> participants = new ArrayList<>();
                                User user = new User(memberId);
                                user.setRole(cursor.getString(27));
                                user.setName(cursor.getString(30));
                                user.setAvatarUrl(cursor.getString(31));
                                participants.add(user);
                                conversation.setParticipants(participants);
                                result.add(conversation);
                            } while (cursor.moveToNext());
                        }
                        if (!cursor.isClosed()) {
                            cursor.close();
                        }
                    }
                    Collections.sort(result, new ConversationUpdateComparator());
                    if (callback != null) {
                        callback.onSuccess(result);
                    }

                }
            }
        });
    }

    /**
     * Same query and merge as getLocalConversations plus an ended filter: isEnded true matches 1,
     * and false matches 0.
     */
    public void getLiveChat(final String userId, boolean isEnded, CallbackListener<List<Conversation>> callback) {
        //retrieve the conversations of a specific user that are ended or not
        executor.execute(new Runnable() {
            public void run() {
                if (userId == null) {
                    callback.onError(new MilatroError(-1, "User id is null."));
                } else {
                    ChatDatabase chatDatabase = ChatDatabase.getInstance(MilatroClient.this.context);
                    int ended = isEnded ? 1 : 0;
                    List<Conversation> result = new ArrayList<>();
                    String[] args = {userId, String.valueOf(ended)};
                    Cursor cursor = chatDatabase.db.rawQuery("SELECT conversations.*,members.* FROM conversations LEFT JOIN (SELECT participants.conversation_id,participants.user_id,participants.role,users.* FROM participants LEFT JOIN users ON participants.user_id = users.user_id) AS members ON conversations.conversation_id = members.conversation_id  WHERE conversations.user_id = ? AND ended = ? ORDER BY conversations.conversation_id,members.user_id ASC",
                            args);
                    if (cursor != null) {
                        if (cursor.moveToFirst()) {
                            do {
                                String conversationId = cursor.getString(2);
                                String memberId = cursor.getString(26);
                                // rows of the same conversation only add another participant
                                if (result.size() > 0) {
                                    Conversation last = result.get(result.size() - 1);
                                    if (conversationId.equals(last.getId())) {
                                        User user = new User(memberId);
                                        user.setRole(cursor.getString(27));
                                        user.setName(cursor.getString(30));
                                        user.setAvatarUrl(cursor.getString(31));
                                        last.addParticipant(user);
                                        continue;
                                    }
                                }
                                Conversation conversation = ChatDatabase.readConversation(cursor);
                                ArrayList<User> participants = new ArrayList<>();
                                User user = new User(memberId);
                                user.setRole(cursor.getString(27));
                                user.setName(cursor.getString(30));
                                user.setAvatarUrl(cursor.getString(31));
                                participants.add(user);
                                conversation.setParticipants(participants);
                                result.add(conversation);
                            } while (cursor.moveToNext());
                        }
                        if (!cursor.isClosed()) {
                            cursor.close();
                        }
                    }
                    Collections.sort(result, new ConversationUpdateComparator());
                    if (callback != null) {
                        callback.onSuccess(result);
                    }

                }
            }
        });
    }

    /**
     * Without options, the conversation has an empty name and is neither a group nor distinct.
     */
    public void createConversation(List<User> userIds, final CallbackListener<Conversation> callback) {
        this.createConversation(userIds, null, callback);
    }

    /**
     * Builds the Conversation locally, records it in conversationsByLocalId, then sends
     * CHAT_CREATE_CONVERSATION. A null userId makes the callback get an error at once instead.
     */
    public void createConversation(List<User> userIds,
                                   ConversationOptions options,
                                   CallbackListener<Conversation> callback) {
        if (this.userId == null) {
            callback.onError(new MilatroError(-1, "MilatroClient has not connected yet."));
        } else {
            String name = "";
            boolean isGroup = false;
            boolean isDistinct = false;
            if (options != null) {
                name = options.getName();
                isGroup = options.isGroup();
                isDistinct = options.isDistinct();
            }

            if (name == null) {
                name = "";
            }

            // Adds the client's own user to the caller's list when it is missing, so the list
            // passed in is modified. Example: [u2, u3] with userId u1 becomes [u2, u3, u1].
            boolean isInList = false;

            for (int i = 0; i < userIds.size(); i++) {
                String id = userIds.get(i).getUserId();
                if (id != null && id.equals(this.userId)) {
                    isInList = true;
                    break;
                }
            }

            if (!isInList) {
                userIds.add(new User(this.userId));
            }

            String localId = this.deviceId + "-conversation-" + System.currentTimeMillis();
            Conversation conversation = new Conversation();
            conversation.setClientId(this.userId);
            conversation.setName(name);
            conversation.setGroup(isGroup);
            conversation.setDistinct(isDistinct);
            conversation.setParticipants(userIds);
            conversation.setLocalId(localId);
            // Recorded before the request is sent, keyed by the same local id that goes out as
            // localDbId.
            this.conversationsByLocalId.put(localId, conversation);
            int requestId;
            synchronized (ListenerRegistry.requestLock) {
                requestId = ++ListenerRegistry.requestCounter;
            }

            this.callbacks.put(requestId, callback);
            Packet packet = new Packet(MessageType.CHAT_CREATE_CONVERSATION);
            packet.putField("requestId", requestId);
            packet.putField("localDbId", conversation.getLocalId());
            packet.putField("distinct", conversation.isDistinct());
            packet.putField("isGroup", conversation.isGroup());
            name = conversation.getName();
            if (name == null) {
                name = "";
            }

            packet.putField("name", name);
            // participants lists every id except the client's own, while participantsInfo has an
            // entry for everyone. Example: for u1, u2, u3 sent by u1, participants is [u2, u3] and
            // participantsInfo holds three objects. A user with a null id is still put in
            // participants, and a user whose info fails to serialize is left out of
            // participantsInfo only.
            JSONArray participants = new JSONArray();
            JSONArray participantsInfo = new JSONArray();
            String clientId = conversation.getClientId();

            for (User user : conversation.getParticipants()) {
                String id = user.getUserId();
                JSONObject p = new JSONObject();

                try {
                    p.put("userId", id);
                    p.put("display_name", user.getName());
                    p.put("avatar_url", user.getAvatarUrl());
                    participantsInfo.put(p);
                } catch (JSONException e) {
                }

                if (id == null || clientId == null || !id.equals(clientId)) {
                    participants.put(user.getUserId());
                }
            }

            packet.putField("participants", participants);
            packet.putField("participantsInfo", participantsInfo);
            if (this.getSender() != null) {
                PacketSenderThread packetSender = this.getSender();
                try {
                    packetSender.sendQueue.put(packet);
                } catch (InterruptedException e) {
                }
            }

        }
    }

    public void handleMessage(JSONObject content) {
    }

    /**
     * The assignment runs on the executor, so it takes effect after tasks already queued, such as
     * a pending connect.
     */
    public void setConnectionListener(final MilatroConnectionListener connectionListener) {
        this.executor.execute(new Runnable() {
            @Override
            public void run() {
                MilatroClient.this.connectionListener = connectionListener;
            }
        });
    }

    /**
     * Unlike setConnectionListener, this assigns at once on the caller's thread.
     */
    public void setChangeEventListenter(ChangeEventListenter changeEventListenter) {
        this.changeListener = changeEventListenter;
    }

    /**
     * Replaces the process-wide server list, of which connect reads only the first entry. The
     * elements are copied in, so later changes to the caller's list do not reach ServerList.
     */
    public void setHost(List<SocketAddress> addresses) {
        if (!ServerList.servers.isEmpty()) {
            ServerList.servers.clear();
        }

        ServerList.servers.addAll(addresses);
    }

    /**
     * When disconnected, a non-null listener gets an error, and nothing is stored or sent.
     */
    public void unregisterPushToken(final String pushToken, final StatusListener listener) {
        if (!this.connected) {
            if (listener != null) {
                listener.onError(new MilatroError(-1, "MilatroClient not connected."));
            }

        } else {
            final String packageName = this.context.getPackageName();
            // user_name joins package name, project id and user id with dots, e.g.
            // com.example.app.12.u1.
            final String userName = packageName + "." + this.projectId + "." + this.userId;
            // Called before the static preferences and editor fields of PushTokenStore are used.
            PushTokenStore.getInstance(this.context);
            // the token is remembered in the stored list of tokens to unregister
            SharedPreferences preferences = PushTokenStore.preferences;
            JSONArray tokens = null;
            // Each call appends one record, even for a token already listed. If the stored text is
            // not valid JSON, the constructor throws, tokens stays null, and the stored list is
            // left unchanged.
            String savedTokens = preferences.getString("push_unregister", null);
            if (savedTokens != null) {
                try {
                    tokens = new JSONArray(savedTokens);
                    JSONObject token = new JSONObject();
                    token.put("token", pushToken);
                    token.put("user_id", this.userId);
                    token.put("project_id", this.projectId);
                    token.put("user_name", userName);
                    tokens.put(token);
                } catch (JSONException e) {
                }
            } else {
                tokens = new JSONArray();
                JSONObject token = new JSONObject();
                try {
                    token.put("token", pushToken);
                    token.put("user_id", this.userId);
                    token.put("project_id", this.projectId);
                    token.put("user_name", userName);
                    tokens.put(token);
                } catch (JSONException e) {
                }
            }
            // commit writes synchronously, so the record is stored before the request is sent.
            if (tokens != null) {
                PushTokenStore.editor.putString("push_unregister", tokens.toString());
                PushTokenStore.editor.commit();
            }
            int requestId;
            synchronized (ListenerRegistry.requestLock) {
                requestId = ++ListenerRegistry.requestCounter;
            }

            ListenerRegistry.statusListeners.put(requestId, listener);
            ChatRequests.unregisterPushToken(this, pushToken, packageName, this.userId, this.projectId, requestId);
        }
    }

    /**
     * Writes the message to the local database on the caller's thread, then reports it to the
     * change listener as an UPDATE.
     */
    public void updateAttachment(Message message) {
        ChatDatabase.getInstance(this.context).updateMessage(message);
        if (this.changeListener != null) {
            MilatroChange change = new MilatroChange(MilatroChange.Type.UPDATE, message);
            this.changeListener.onChangeEvent(change);
        }
    }

    /**
     * Deletes every row from the five chat tables on the executor. The tables themselves remain,
     * and in-memory maps such as conversationsByLocalId are not touched.
     */
    public void clearDb() {
        this.executor.execute(new Runnable() {
            public void run() {
                ChatDatabase db = ChatDatabase.getInstance(MilatroClient.this.context);
                SQLiteDatabase writableDatabase = db.getWritableDatabase();
                writableDatabase.execSQL("DELETE FROM conversations");
                writableDatabase.execSQL("DELETE FROM messages");
                writableDatabase.execSQL("DELETE FROM participants");
                writableDatabase.execSQL("DELETE FROM users");
                writableDatabase.execSQL("DELETE FROM chatRequest");
            }
        });
    }

    /**
     * A null or empty sequence list is rejected at once, before any request id is taken. forAll is
     * sent as 1, and otherwise 0.
     */
    public void revokeMessages(String conversationId, JSONArray messageSequences, boolean forAll,
                               CallbackListener<JSONArray> callback) {
        if (messageSequences == null || messageSequences.length() == 0) {
            callback.onError(new MilatroError(-1, "No message id found."));
            return;
        }

        int requestId;
        synchronized (ListenerRegistry.requestLock) {
            requestId = ++ListenerRegistry.requestCounter;
        }

        this.callbacks.put(requestId, callback);
        if (forAll) {
            ChatRequests.revokeMessage(this, requestId, conversationId, messageSequences, 1);
        } else {
            ChatRequests.revokeMessage(this, requestId, conversationId, messageSequences, 0);
        }

    }

    /**
     * Unlike revokeMessages, there is no empty-list check; the listener is registered in
     * ListenerRegistry.statusListeners.
     */
    public void deleteMessages(String conversationId, JSONArray messageSequences,
                               StatusListener listener) {
        int requestId;
        synchronized (ListenerRegistry.requestLock) {
            requestId = ++ListenerRegistry.requestCounter;
        }

        ListenerRegistry.statusListeners.put(requestId, listener);
        Packet packet = new Packet(MessageType.DELETE_MESSAGES);
        packet.putField("requestId", requestId);
        packet.putField("convId", conversationId);
        packet.putField("messageIds", messageSequences);
        if (this.getSender() != null) {
            PacketSenderThread packetSender = this.getSender();
            try {
                packetSender.sendQueue.put(packet);
            } catch (InterruptedException e) {
            }
        }

    }

    public String getDeviceId() {
        return this.deviceId;
    }

    /**
     * Changes the shared ApiConfig. HTTP URLs are built when each request method is called, so
     * only later requests use the new base.
     */
    public void setBaseAPIUrl(String url) {
        ApiConfig.getInstance().baseUrl = url;
    }

    /**
     * Sends the new display name, avatar url and email, with the listener registered under a fresh
     * id.
     */
    public void updateUser(String name, String email, String avatarUrl, StatusListener listener) {
        int requestId;
        synchronized (ListenerRegistry.requestLock) {
            requestId = ++ListenerRegistry.requestCounter;
        }

        ListenerRegistry.statusListeners.put(requestId, listener);
        Packet packet = new Packet(MessageType.CHAT_USER_UPDATE_INFO);
        packet.putField("requestId", requestId);
        packet.putField("display_name", name);
        packet.putField("avatar_url", avatarUrl);
        packet.putField("email", email);
        PacketSenderThread packetSender = this.sender;
        if (packetSender != null) {
            try {
                packetSender.sendQueue.put(packet);
            } catch (InterruptedException e) {
            }
        }

    }

    /**
     * Sends one attribute name and its value in a CHANGE_ATTRIBUTE packet.
     */
    public void changeAttribute(String attribute, String value, StatusListener l) {
        int requestId;
        synchronized (ListenerRegistry.requestLock) {
            requestId = ++ListenerRegistry.requestCounter;
        }

        ListenerRegistry.statusListeners.put(requestId, l);
        Packet packet = new Packet(MessageType.CHANGE_ATTRIBUTE);
        packet.putField("requestId", requestId);
        packet.putField("attribute", attribute);
        packet.putField("value", value);
        if (this.getSender() != null) {
            PacketSenderThread packetSender = this.getSender();
            try {
                packetSender.sendQueue.put(packet);
            } catch (InterruptedException e) {
            }
        }

    }

    /**
     * The token is saved as "registering" under push_register_ plus the package name before the
     * connection check, so it is stored even when the request cannot be sent now.
     */
    public void registerPushToken(final String pushToken, StatusListener listener) {
        String packageName = this.context.getPackageName();
        String keyPushToken = "push_register_" + packageName;
        PushTokenStore.getInstance(this.context).saveGoogleToken(keyPushToken, pushToken, "registering");
        // The early return applies only with a listener; with a null listener, a disconnected
        // client still goes on to send the request.
        if (!this.connected && listener != null) {
            // ConnectTask sends the stored token on the next connect.
            listener.onError(new MilatroError(-1, "MilatroClient not connected."));
            return;
        }
        int requestId;
        synchronized (ListenerRegistry.requestLock) {
            requestId = ++ListenerRegistry.requestCounter;
        }

        ListenerRegistry.statusListeners.put(requestId, listener);
        ChatRequests.registerPushToken(this, pushToken, packageName, requestId);
    }

    /**
     * Reports the connected flag, which this class changes only through setConnected.
     */
    public boolean isConnected() {
        return this.connected;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getProjectId() {
        return this.projectId;
    }

    public void setProjectId(int projectId) {
        this.projectId = projectId;
    }

    /**
     * Reads the user from the local database on the caller's thread.
     */
    public User getUser(String id) {
        User user = ChatDatabase.getInstance(this.context).getUser(id);
        return user;
    }

    public Context getContext() {
        return this.context;
    }

    public ScheduledExecutorService getExecutor() {
        return this.executor;
    }

    public SocketConnection getSocket() {
        return this.socket;
    }

    public void setSocket(SocketConnection socket) {
        this.socket = socket;
    }

    public String getAccessToken() {
        return this.accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getPushToken() {
        return this.pushToken;
    }

    public void setPushToken(String pushToken) {
        this.pushToken = pushToken;
    }

    public MilatroConnectionListener getConnectionListener() {
        return this.connectionListener;
    }

    public ChangeEventListenter getChangeListener() {
        return this.changeListener;
    }

    /**
     * These accessors return the live maps, not copies, so changes made through them act on the
     * client's own state.
     */
    public ConcurrentHashMap<Integer, MilatroCall> getCallsById() {
        return this.callsById;
    }

    public ConcurrentHashMap<String, Conversation> getConversationsByLocalId() {
        return this.conversationsByLocalId;
    }

    public ConcurrentHashMap<String, MilatroCall> getCallsByCallId() {
        return this.callsByCallId;
    }

    public ConcurrentHashMap<Integer, MilatroCall2> getCall2sById() {
        return this.call2sById;
    }

    public ConcurrentHashMap<String, MilatroCall2> getCall2sByCallId() {
        return this.call2sByCallId;
    }

    public ConcurrentHashMap<String, Packet> getPendingRequests() {
        return this.pendingRequests;
    }

    public ConcurrentHashMap<Integer, CallbackListener> getCallbacks() {
        return this.callbacks;
    }

    public ConcurrentHashMap<Integer, Message> getMessagesById() {
        return this.messagesById;
    }

    public ConcurrentHashMap<Integer, MilatroVideoTrack> getVideoTracksById() {
        return this.videoTracksById;
    }

    public ConcurrentHashMap<String, MilatroRoom> getRoomsByName() {
        return this.roomsByName;
    }

    public boolean isReady() {
        return this.ready;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public void setConnecting(boolean connecting) {
        this.connecting = connecting;
    }

    /**
     * May return null between disconnect and the next connect.
     */
    public PacketSenderThread getSender() {
        return this.sender;
    }

    public int getPingCount() {
        return this.pingCount;
    }

    public void setPingCount(int pingCount) {
        this.pingCount = pingCount;
    }

    public String getSessionId() {
        return this.sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public int getServerIndex() {
        return this.serverIndex;
    }

    public void setServerIndex(int serverIndex) {
        this.serverIndex = serverIndex;
    }

    public int getRetryCount() {
        return this.retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    /**
     * May return null between disconnect and the next connect.
     */
    public KeepAliveThread getChatService() {
        return this.chatService;
    }

    public ConcurrentHashMap<String, CallSignalData> getSdpMessages() {
        return this.sdpMessages;
    }

    /**
     * The static forms take the client as a parameter, and each setter among them returns the
     * value just assigned.
     */
    public static MilatroConnectionListener assignConnectionListener(MilatroClient object, MilatroConnectionListener listener) {
        return object.connectionListener = listener;
    }

    /**
     * Writes the same field as the instance setReady.
     */
    public static boolean setReady(MilatroClient object, boolean set) {
        return object.ready = set;
    }

    public static boolean isConnecting(MilatroClient object) {
        return object.connecting;
    }

    public static boolean setConnecting(MilatroClient object, boolean set) {
        return object.connecting = set;
    }

    public static int setPingCount(MilatroClient object, int number) {
        return object.pingCount = number;
    }

    public static PacketSenderThread setSender(MilatroClient object, PacketSenderThread sender) {
        return object.sender = sender;
    }

    public static KeepAliveThread setChatService(MilatroClient object, KeepAliveThread set) {
        return object.chatService = set;
    }

    public static SocketConnection setSocket(MilatroClient object, SocketConnection set) {
        return object.socket = set;
    }

    public static Context getContext(MilatroClient object) {
        return object.context;
    }

    /**
     * Reads the same field that isConnected returns.
     */
    public static boolean isConnectedState(MilatroClient object) {
        return object.connected;
    }

    public static String getUserIdOf(MilatroClient object) {
        return object.userId;
    }

    public static KeepAliveThread getChatService(MilatroClient object) {
        return object.chatService;
    }

    public static ConcurrentHashMap<String, MilatroCall> getCallsByCallIdOf(MilatroClient object) {
        return object.callsByCallId;
    }

    public static ConcurrentHashMap<Integer, MilatroCall> getCallsByIdOf(MilatroClient object) {
        return object.callsById;
    }

    public static ConcurrentHashMap<String, MilatroRoom> getRoomsByName(MilatroClient object) {
        return object.roomsByName;
    }

    public static ConcurrentHashMap<String, MilatroCall2> getCall2sByCallIdOf(MilatroClient object) {
        return object.call2sByCallId;
    }

    public static PacketSenderThread getSender(MilatroClient object) {
        return object.sender;
    }

    public static SocketConnection getSocket(MilatroClient object) {
        return object.socket;
    }

    public static ConcurrentHashMap<Integer, CallbackListener> getCallbacks(MilatroClient object) {
        return object.callbacks;
    }

    public static ConcurrentHashMap<String, Packet> getPendingRequests(MilatroClient object) {
        return object.pendingRequests;
    }
}
