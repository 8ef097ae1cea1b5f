package app.transport;

import java.util.HashMap;
import java.util.Map;

/**
 * Packet types of the signalling socket. {@code id} is the service id a Packet carries and {@code code}
 * the key SignalingHandler registers its handler under, so both hold the same number. The server's own
 * numbers are not in the tree: the types are numbered in order, and the server stand-in uses this enum too.
 */
public enum MessageType {
    // Session
    PING(1),
    AUTHEN(2),
    // 1:1 calls
    CALL_START(3),
    CALL_START_FROM_SERVER(4),
    CALL_STATE(5),
    CALL_STATE_FROM_SERVER(6),
    CALL_SDP_CANDIDATE(7),
    CALL_SDP_CANDIDATE_FROM_SERVER(8),
    CALL_STOP(9),
    CALL_STOP_FROM_SERVER(10),
    CALL_DTMF(11),
    CALL_INFO(12),
    CALL_INFO_FROM_SERVER(13),
    MSG_FROM_OTHER_DEVICE(14),
    TRANSFER_CALL(15),
    HOLD(16),
    // Push, custom and topic messages
    PUSH_DEVICE_TOKEN_REGISTER(17),
    PUSH_DEVICE_TOKEN_UNREGISTER(18),
    CUSTOM_MESSAGE(19),
    CUSTOM_MESSAGE_FROM_SERVER(20),
    CHANGE_ATTRIBUTE(21),
    SUBSCRIBE_FROM_SERVER(22),
    // Video rooms
    VIDEO_ENDPOINT_JOIN_ROOM(23),
    VIDEO_PUBLISH_TRACK(24),
    VIDEO_ENDPOINT_SDP(25),
    VIDEO_ENDPOINT_SDP_FROM_SERVER(26),
    VIDEO_ENDPOINT_CANDIDATE(27),
    VIDEO_ENDPOINT_CANDIDATE_FROM_SERVER(28),
    VIDEO_LEFT_ROOM(29),
    VIDEO_SUBSCRIBE_TRACK(30),
    VIDEO_UNSUBSCRIBE_TRACK(31),
    VIDEO_UNPUBLISH_TRACK(32),
    VIDEO_ROOM_JOINED_FROM_SERVER(33),
    VIDEO_ROOM_LEFT_FROM_SERVER(34),
    VIDEO_TRACK_ADDED_FROM_SERVER(35),
    VIDEO_TRACK_REMOVED_FROM_SERVER(36),
    VIDEO_ROOM_SEND_MSG(37),
    VIDEO_ROOM_MSG_FROM_SERVER(38),
    // Chat
    CHAT_CREATE_CONVERSATION(39),
    CHAT_DELETE_CONVERSATION(40),
    CHAT_CONVERSATION_LOAD(41),
    CHAT_MESSAGE(42),
    CHAT_MESSAGE_FROM_SERVER(43),
    CHAT_MESSAGE_LOAD(44),
    CHAT_MESSAGE_REPORT(45),
    CHAT_MESSAGE_REPORT_FROM_SERVER(46),
    GET_USER_INFO(47),
    GET_CONVERSATION(48),
    ADD_PARTICIPANTS(49),
    REMOVE_PARTICIPANTS(50),
    DELETE_MESSAGES(51),
    UPDATE_CONVERSATION(52),
    CHAT_BLOCK_USER(53),
    CHAT_CONVERSATION_FOR_USERS(54),
    CHAT_UNREAD_CONVERSATION_COUNT(55),
    CHAT_PIN_MESSAGE(56),
    CHAT_PIN_MESSAGE_FROM_SERVER(57),
    CHAT_EDIT_MESSAGE(58),
    CHAT_EDIT_MESSAGE_FROM_SERVER(59),
    CHAT_REVOKE_MESSAGE(60),
    CHAT_REVOKE_MESSAGE_FROM_SERVER(61),
    CHAT_SET_ROLE(62),
    GET_MESSAGES_INFO(63),
    CHAT_USER_UPDATE_INFO(64),
    // Agent routing and chat transfer
    CHAT_ROUTE_TO_AGENT(65),
    CHAT_AGENT_RESPONSE(66),
    END_CHAT(67),
    TIMEOUT_ROUTE_TO_AGENT(68),
    CHAT_TRANSFER(69),
    CHAT_TRANSFER_FROM_SERVER(70),
    CHAT_TRANSFER_RESPONSE(71),
    // Video room calls
    VIDEO_ROOM_MAKE_CALL(72),
    VIDEO_ROOM_CALL_INVITE(73),
    VIDEO_ROOM_CALL_STATE(74),
    VIDEO_ROOM_CALL_STATE_FROM_SERVER(75),
    VIDEO_ROOM_END_CALL_FROM_SERVER(76),
    VIDEO_ROOM_CALL_INVITE_CANCEL(77);

    public static final Map<Integer, MessageType> BY_ID = new HashMap<Integer, MessageType>();

    static {
        for (MessageType type : values()) {
            BY_ID.put((int) type.id, type);
        }
    }

    public final short id;
    public final short code;

    MessageType(int id) {
        this.id = (short) id;
        this.code = (short) id;
    }
}
