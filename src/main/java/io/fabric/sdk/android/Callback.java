/*
 * Reports a result or a failure; EMPTY ignores both, for callers that must supply a callback but
 * need no handling.
 */
package io.fabric.sdk.android;

public interface Callback<T> {
    Callback EMPTY = new EmptyCallback();

    void onSuccess(T result);

    void onFailure(Exception exc);

    static class EmptyCallback implements Callback<Object> {
        @Override
        public void onSuccess(Object result) {
        }

        @Override
        public void onFailure(Exception exc) {
        }
    }
}
