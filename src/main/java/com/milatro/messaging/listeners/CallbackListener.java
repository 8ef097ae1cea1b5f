package com.milatro.messaging.listeners;

import com.milatro.exception.MilatroError;

/**
 * Result of a chat request: onSuccess with the value, or onError, which does nothing unless
 * overridden.
 */
public abstract class CallbackListener<T> {

    public abstract void onSuccess(T result);

    public void onError(MilatroError error) {
    }
}
