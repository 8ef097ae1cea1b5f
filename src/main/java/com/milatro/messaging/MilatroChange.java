package com.milatro.messaging;

/**
 * A change to a chat object, handed to ChangeEventListenter: what happened and to which object.
 */
public class MilatroChange {

    public enum Type {
        INSERT, UPDATE, DELETE
    }

    private final Type type;
    private final MilatroObject object;

    public MilatroChange(Type type, MilatroObject object) {
        this.type = type;
        this.object = object;
    }

    public Type getType() {
        return type;
    }

    public MilatroObject getObject() {
        return object;
    }
}
