package com.milatro.video;

/**
 * This device's user in a room, with the permissions the server granted on joining.
 */
public class LocalParticipant {
    public String id;
    public boolean permissionControlRoom;
    public boolean permissionPublish;
    public boolean permissionSubscribe;

    public LocalParticipant(String id) {
        this.id = id;
    }

    public void setPermissionControlRoom(boolean permissionControlRoom) {
        this.permissionControlRoom = permissionControlRoom;
    }

    public void setPermissionPublish(boolean permissionPublish) {
        this.permissionPublish = permissionPublish;
    }

    public void setPermissionSubscribe(boolean permissionSubscribe) {
        this.permissionSubscribe = permissionSubscribe;
    }
}
