/*
 * Base type for packet handlers, plus a registry that maps each MessageType code to one shared
 * handler instance. The static block fills the registry when the class initializes, before any
 * code can read handlers. Because of that, one instance serves every packet with its code, and the
 * handlers shown keep no per-packet fields. An exception thrown by any handler constructor would
 * fail the class initialization, leaving the registry unusable.
 */
package app.handlers;

import app.transport.MessageType;
import app.transport.Packet;
import com.milatro.MilatroClient;

import java.util.HashMap;
import java.util.Map;

public abstract class SignalingHandler {
    /**
     * Keyed by the Short packet code, with one handler per code: HashMap.put replaces any handler
     * already stored under the same code, so the last registration for a code is the one kept.
     */
    public static final Map<Short, SignalingHandler> handlers = new HashMap<Short, SignalingHandler>();

    static {
        // Connection, call signaling and push registrations; each pairing of a code with a handler
        // is exactly as written here, whatever the names suggest.
        handlers.put(MessageType.PING.code, new PingHandler());
        handlers.put(MessageType.AUTHEN.code, new ConnectHandler());
        handlers.put(MessageType.CALL_START.code, new MakeCallHandler());
        handlers.put(MessageType.CALL_STATE_FROM_SERVER.code, new CallSignalingHandler());
        handlers.put(MessageType.CALL_SDP_CANDIDATE_FROM_SERVER.code, new CallMediaHandler());
        handlers.put(MessageType.CALL_STOP.code, new CallAckHandler());
        handlers.put(MessageType.CALL_STOP_FROM_SERVER.code, new CallEndedHandler());
        handlers.put(MessageType.CALL_START_FROM_SERVER.code, new IncomingCallHandler());
        handlers.put(MessageType.CALL_DTMF.code, new SendDtmfHandler());
        handlers.put(MessageType.CALL_INFO_FROM_SERVER.code, new CallInfoHandler());
        handlers.put(MessageType.MSG_FROM_OTHER_DEVICE.code, new CallEventHandler());
        handlers.put(MessageType.PUSH_DEVICE_TOKEN_REGISTER.code, new PushRegisterHandler());
        handlers.put(MessageType.PUSH_DEVICE_TOKEN_UNREGISTER.code, new PushUnregisterHandler());
        handlers.put(MessageType.CALL_STATE.code, new CallErrorHandler());
        handlers.put(MessageType.CUSTOM_MESSAGE.code, new RequestResultHandler());
        handlers.put(MessageType.CUSTOM_MESSAGE_FROM_SERVER.code, new CustomMessageHandler());
        handlers.put(MessageType.TRANSFER_CALL.code, new CallResultHandler());
        handlers.put(MessageType.CHANGE_ATTRIBUTE.code, new ChangeAttributeResponseHandler());
        handlers.put(MessageType.SUBSCRIBE_FROM_SERVER.code, new TopicMessageHandler());
        handlers.put(MessageType.CALL_SDP_CANDIDATE.code, new AckOnlyHandler());
        handlers.put(MessageType.HOLD.code, new HoldCallHandler());

        // for video room
        handlers.put(MessageType.VIDEO_ENDPOINT_JOIN_ROOM.code, new RoomConnectHandler());
        handlers.put(MessageType.VIDEO_PUBLISH_TRACK.code, new PublishTrackHandler());
        handlers.put(MessageType.VIDEO_ENDPOINT_SDP_FROM_SERVER.code, new RoomAnswerHandler());
        handlers.put(MessageType.VIDEO_ENDPOINT_CANDIDATE_FROM_SERVER.code, new IceCandidateHandler());
        handlers.put(MessageType.VIDEO_LEFT_ROOM.code, new RoomDisconnectHandler());
        handlers.put(MessageType.VIDEO_ROOM_LEFT_FROM_SERVER.code, new NoOpHandler());
        handlers.put(MessageType.VIDEO_SUBSCRIBE_TRACK.code, new SubscribeTrackHandler());
        handlers.put(MessageType.VIDEO_UNPUBLISH_TRACK.code, new UnpublishVideoHandler());
        handlers.put(MessageType.VIDEO_UNSUBSCRIBE_TRACK.code, new SubscribeVideoHandler());
        handlers.put(MessageType.VIDEO_ROOM_JOINED_FROM_SERVER.code, new RoomParticipantHandler());
        handlers.put(MessageType.VIDEO_TRACK_ADDED_FROM_SERVER.code, new VideoTrackAddedHandler());
        handlers.put(MessageType.VIDEO_TRACK_REMOVED_FROM_SERVER.code, new RemoveTrackHandler());
        handlers.put(MessageType.VIDEO_ROOM_LEFT_FROM_SERVER.code, new ParticipantLeftHandler());
        handlers.put(MessageType.VIDEO_ROOM_SEND_MSG.code, new MessageStatusResponseHandler());
        handlers.put(MessageType.VIDEO_ROOM_MSG_FROM_SERVER.code, new RoomMessageHandler());

        // Chat entries. Some handlers run inline, while others hand off to c.getExecutor() and
        // return at once.
        handlers.put(MessageType.CHAT_CREATE_CONVERSATION.code, new ConversationCreateHandler());
        handlers.put(MessageType.CHAT_DELETE_CONVERSATION.code, new DeleteConversationHandler());
        // Conversation-list replies go to ConversationLoadHandler, which runs ConversationLoadTask
        // on the executor, so the parsing and database writes happen off the thread that calls
        // handle.
        handlers.put(MessageType.CHAT_CONVERSATION_LOAD.code, new ConversationLoadHandler());
        handlers.put(MessageType.CHAT_MESSAGE.code, new SendMessageHandler());
        handlers.put(MessageType.CHAT_MESSAGE_FROM_SERVER.code, new NewMessageHandler());
        handlers.put(MessageType.CHAT_MESSAGE_LOAD.code, new MessageHistoryHandler());
        handlers.put(MessageType.CHAT_MESSAGE_REPORT_FROM_SERVER.code, new MessageStatusHandler());
        handlers.put(MessageType.CHAT_MESSAGE_REPORT.code, new MessageReportHandler());
        handlers.put(MessageType.GET_USER_INFO.code, new GetUsersHandler());
        handlers.put(MessageType.GET_CONVERSATION.code, new ConversationInfoHandler());
        handlers.put(MessageType.ADD_PARTICIPANTS.code, new AddParticipantsHandler());
        handlers.put(MessageType.REMOVE_PARTICIPANTS.code, new RemoveParticipantsHandler());
        handlers.put(MessageType.DELETE_MESSAGES.code, new DeleteMessagesHandler());
        handlers.put(MessageType.UPDATE_CONVERSATION.code, new ConversationUpdateHandler());
        handlers.put(MessageType.CHAT_BLOCK_USER.code, new BlockResultHandler());
        handlers.put(MessageType.CHAT_CONVERSATION_FOR_USERS.code, new GetConversationsHandler());
        handlers.put(MessageType.CHAT_UNREAD_CONVERSATION_COUNT.code, new UnreadCountHandler());
        handlers.put(MessageType.CHAT_PIN_MESSAGE.code, new PinMessageHandler());
        handlers.put(MessageType.CHAT_PIN_MESSAGE_FROM_SERVER.code, new PinMessageFromServerHandler());
        handlers.put(MessageType.CHAT_EDIT_MESSAGE.code, new MessageSentHandler());
        handlers.put(MessageType.CHAT_EDIT_MESSAGE_FROM_SERVER.code, new UpdateMessageHandler());
        handlers.put(MessageType.CHAT_REVOKE_MESSAGE.code, new ResponseHandler());
        handlers.put(MessageType.CHAT_REVOKE_MESSAGE_FROM_SERVER.code, new MessageDeleteHandler());
        handlers.put(MessageType.CHAT_SET_ROLE.code, new ConversationFetchHandler());
        // Messages-info replies go to MessagesInfoHandler, which parses inline and answers the
        // registered callback directly.
        handlers.put(MessageType.GET_MESSAGES_INFO.code, new MessagesInfoHandler());

        // Agent routing, chat transfer and user info entries.
        handlers.put(MessageType.CHAT_ROUTE_TO_AGENT.code, new ChatRequestEventHandler());
        handlers.put(MessageType.CHAT_AGENT_RESPONSE.code, new ChatRequestHandler());
        handlers.put(MessageType.END_CHAT.code, new EndChatHandler());
        handlers.put(MessageType.CHAT_USER_UPDATE_INFO.code, new UpdateUserInfoHandler());
        handlers.put(MessageType.TIMEOUT_ROUTE_TO_AGENT.code, new ChatRequestDeleteHandler());
        handlers.put(MessageType.CHAT_TRANSFER.code, new ConversationDeleteHandler());
        handlers.put(MessageType.CHAT_TRANSFER_FROM_SERVER.code, new ChatTransferHandler());
        handlers.put(MessageType.CHAT_TRANSFER_RESPONSE.code, new StatusResponseHandler());

        // Video-room call entries.
        handlers.put(MessageType.VIDEO_ROOM_MAKE_CALL.code, new CallCreateHandler());
        handlers.put(MessageType.VIDEO_ROOM_CALL_INVITE.code, new IncomingCall2Handler());
        handlers.put(MessageType.VIDEO_ROOM_CALL_STATE_FROM_SERVER.code, new CallStateHandler());
        // End-of-call packets from the server go to EndCallFromServerHandler, which runs
        // EndCallTask on the executor to end and release the matching call.
        handlers.put(MessageType.VIDEO_ROOM_END_CALL_FROM_SERVER.code, new EndCallFromServerHandler());
        handlers.put(MessageType.VIDEO_ROOM_CALL_INVITE_CANCEL.code, new CallEndHandler());
        handlers.put(MessageType.VIDEO_ROOM_CALL_STATE.code, new RequestSuccessHandler());
    }

    /**
     * Receives the client and the raw packet. Implementations either work inline or hand off a
     * task to c.getExecutor(), as the conversation-load and end-call handlers do.
     */
    public abstract void handle(MilatroClient c, Packet p);

}
