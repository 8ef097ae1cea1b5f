/*
 * Relays websocket pushes from SytaRioService as local broadcasts. onMessage parses each text
 * message into a PushMessage and broadcasts it only when its cid matches MapUtils.getCid(), on a
 * topic built from its app, module and sub-module. onConnected broadcasts a fixed CONNECTED
 * action.
 */
package vn.galvevik.sytario;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;

import app.map.MapUtils;
import app.model.PushMessage;
import okhttp3.Response;
import okhttp3.WebSocket;
import socket.WssClient;

class SytaRioServiceListener implements WssClient.WssListener {
    final SytaRioService service;

    SytaRioServiceListener(SytaRioService service) {
        this.service = service;
    }

    @Override
    public void onMessage(WebSocket socket, String message) {
        try {
            PushMessage push = new Gson().fromJson(message, PushMessage.class);
            // Messages for another cid are dropped. A parse error or a missing cid throws and is
            // ignored, so one bad message does not stop later ones.
            if (push.getCid().equals(MapUtils.getCid())) {
                String topic = SytaRioService.buildWssTopic(push.getApp(), push.getModule(), push.getSubModule());
                Intent intent = new Intent(topic);
                intent.putExtra("data", push);
                // LocalBroadcastManager keeps the intent inside this process, and receivers must
                // register for the same topic string.
                LocalBroadcastManager.getInstance(this.service).sendBroadcast(intent);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onConnected(WebSocket socket, Response response) {
        LocalBroadcastManager.getInstance(this.service).sendBroadcast(new Intent("vn.galvevik.sytario.SytaRioService.CONNECTED"));
    }
}
