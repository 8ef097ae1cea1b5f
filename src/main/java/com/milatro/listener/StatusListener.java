package com.milatro.listener;

import com.milatro.exception.MilatroError;

/**
 * Outcome of one request: success, failure, or upload progress in percent.
 */
public abstract class StatusListener {
    public abstract void onSuccess();

    public void onError(MilatroError error) {
    }

    public void onProgress(int progress) {
    }
}
