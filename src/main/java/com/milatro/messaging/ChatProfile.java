package com.milatro.messaging;

import chat.QueueInfo;

import java.util.List;

/**
 * The live-chat profile of a portal, read from the chat profile reply.
 */
public class ChatProfile {

    private String id;
    private String portalId;
    private int projectId;
    private String language;
    private String background;
    private boolean autoCreateTicket;
    private String popupAnswerUrl;
    private int numberOfAgents;
    private boolean enabledBusinessHour;
    private String businessHourId;
    private String businessHour;
    private List<QueueInfo> queues;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPortalId() {
        return portalId;
    }

    public void setPortalId(String portalId) {
        this.portalId = portalId;
    }

    public int getProjectId() {
        return projectId;
    }

    public void setProjectId(int projectId) {
        this.projectId = projectId;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public boolean isAutoCreateTicket() {
        return autoCreateTicket;
    }

    public void setAutoCreateTicket(boolean autoCreateTicket) {
        this.autoCreateTicket = autoCreateTicket;
    }

    public String getPopupAnswerUrl() {
        return popupAnswerUrl;
    }

    public void setPopupAnswerUrl(String popupAnswerUrl) {
        this.popupAnswerUrl = popupAnswerUrl;
    }

    public int getNumberOfAgents() {
        return numberOfAgents;
    }

    public void setNumberOfAgents(int numberOfAgents) {
        this.numberOfAgents = numberOfAgents;
    }

    public boolean isEnabledBusinessHour() {
        return enabledBusinessHour;
    }

    public void setEnabledBusinessHour(boolean enabledBusinessHour) {
        this.enabledBusinessHour = enabledBusinessHour;
    }

    public String getBusinessHourId() {
        return businessHourId;
    }

    public void setBusinessHourId(String businessHourId) {
        this.businessHourId = businessHourId;
    }

    public String getBusinessHour() {
        return businessHour;
    }

    public void setBusinessHour(String businessHour) {
        this.businessHour = businessHour;
    }

    public List<QueueInfo> getQueues() {
        return queues;
    }

    public void setQueues(List<QueueInfo> queues) {
        this.queues = queues;
    }

}
