package com.milatro.messaging;

/**
 * Marker for the chat objects a MilatroChange can carry: Conversation, Message and ChatRequest.
 */
public interface MilatroObject {
}
