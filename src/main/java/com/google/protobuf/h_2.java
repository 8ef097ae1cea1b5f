package com.google.protobuf;

import com.google.gson.JsonElement;

/**
 * Not protobuf: the app's own listener for app.config.ApiRequest, kept under the name its
 * callers import. c runs when the request starts, b checks the response data on the worker
 * thread, then d (success) or a (error code and message) runs on the main thread.
 */
public abstract class h_2 {

    public abstract void a(int code, String message);

    public abstract boolean b(int code, JsonElement data);

    public void c() {
    }

    public abstract void d();
}
