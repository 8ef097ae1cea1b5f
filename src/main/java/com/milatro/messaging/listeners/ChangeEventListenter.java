package com.milatro.messaging.listeners;

import com.milatro.messaging.MilatroChange;

/**
 * Told about every insert, update and delete of a conversation, message or chat request.
 */
public interface ChangeEventListenter {
    void onChangeEvent(MilatroChange change);
}
