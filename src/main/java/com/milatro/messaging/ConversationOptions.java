package com.milatro.messaging;

/**
 * Options for creating a conversation: its name and whether it is a group and distinct.
 */
public class ConversationOptions {

    private String name;
    private boolean group;
    private boolean distinct;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isGroup() {
        return group;
    }

    public void setGroup(boolean group) {
        this.group = group;
    }

    public boolean isDistinct() {
        return distinct;
    }

    public void setDistinct(boolean distinct) {
        this.distinct = distinct;
    }

}
