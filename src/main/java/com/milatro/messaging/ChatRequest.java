package com.milatro.messaging;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A live-chat request routed to this agent, as stored in the chatRequest table. state: 1 waiting;
 * requestType: 0 new, 1 transferred from transferFrom.
 */
public class ChatRequest implements Serializable, MilatroObject {

    private String id;
    private String conversationId;
    private int state;
    private String name;
    private long createdAt;
    private long updatedAt;
    private String userId;
    private String customerId;
    private int channelType;
    private int requestType;
    private String transferFrom;
    private List<User> participants;

    public void addParticipants(User user) {
        if (participants == null) {
            participants = new ArrayList<User>();
        }
        participants.add(user);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getConversationId() {
        return conversationId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public int getChannelType() {
        return channelType;
    }

    public void setChannelType(int channelType) {
        this.channelType = channelType;
    }

    public int getRequestType() {
        return requestType;
    }

    public void setRequestType(int requestType) {
        this.requestType = requestType;
    }

    public String getTransferFrom() {
        return transferFrom;
    }

    public void setTransferFrom(String transferFrom) {
        this.transferFrom = transferFrom;
    }

    public List<User> getParticipants() {
        return participants;
    }

    public void setParticipants(List<User> participants) {
        this.participants = participants;
    }

}
