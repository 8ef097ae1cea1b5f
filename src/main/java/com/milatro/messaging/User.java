package com.milatro.messaging;

import java.io.Serializable;

/**
 * A chat user as stored in the users table; role is the user's role in one conversation.
 */
public class User implements Serializable {

    private String userId;
    private String name;
    private String avatarUrl;
    private String role;

    public User(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }
}
