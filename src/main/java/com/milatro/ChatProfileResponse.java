/*
 * Turns the JSON reply of the chat profile request into a ChatProfile with its queue list. It
 * reports that profile, or an error, once to the CallbackListener given at construction.
 */
package com.milatro;

import com.android.volley.Response;

import chat.QueueInfo;

import com.milatro.exception.MilatroError;
import com.milatro.messaging.ChatProfile;
import com.milatro.messaging.listeners.CallbackListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses the chat profile reply. An "r" other than 0 is an error carrying "msg". A missing
 * required field throws JSONException, which ends parsing and is reported through onError.
 */
public class ChatProfileResponse implements Response.Listener<JSONObject> {
    /**
     * Gets one onSuccess or one onError call per reply.
     */
    private final CallbackListener listener;

    public ChatProfileResponse(CallbackListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResponse(JSONObject response) {
        JSONObject j = response;
        j.toString();
        try {
            // "r" is itself required; without it getInt throws and the catch below reports the
            // failure.
            int ret = j.getInt("r");
            if (ret != 0) {
                String msg = j.getString("msg");
                this.listener.onError(new MilatroError(ret, msg));
            } else {
                ChatProfile chatProfile = new ChatProfile();
                JSONObject chatProfileObject = j.getJSONObject("chatProfile");
                JSONArray jsonArray;
                if (chatProfileObject != null) {
                    chatProfile.setId(chatProfileObject.getString("id"));
                    chatProfile.setPortalId(chatProfileObject.getString("portal"));
                    chatProfile.setProjectId(chatProfileObject.getInt("project_id"));
                    chatProfile.setLanguage(chatProfileObject.getString("language"));
                    chatProfile.setBackground(chatProfileObject.getString("background"));
                    // Only the integer 1 turns automatic ticket creation on; 0, 2 or any other
                    // number leaves it off.
                    if (chatProfileObject.getInt("auto_create_ticket") == 1) {
                        chatProfile.setAutoCreateTicket(true);
                    } else {
                        chatProfile.setAutoCreateTicket(false);
                    }

                    chatProfile.setPopupAnswerUrl(chatProfileObject.getString("popup_answer_url"));
                    chatProfile.setNumberOfAgents(chatProfileObject.getInt("agent_max_serve"));

                    // "enabled" is the one tolerated field: if it is absent or not an integer,
                    // business hours are turned off instead of the whole reply failing.
                    try {
                        if (chatProfileObject.getInt("enabled") == 1) {
                            chatProfile.setEnabledBusinessHour(true);
                        } else {
                            chatProfile.setEnabledBusinessHour(false);
                        }
                    } catch (JSONException enabledError) {
                        chatProfile.setEnabledBusinessHour(false);
                    }

                    chatProfile.setBusinessHourId(chatProfileObject.getString("business_hour_id"));
                    chatProfile.setBusinessHour(chatProfileObject.getString("hour"));
                }

                // "queues" must be present; an empty array leaves the profile's queue list unset
                // rather than set to an empty list.
                jsonArray = j.getJSONArray("queues");
                if (jsonArray != null && jsonArray.length() > 0) {
                    List<QueueInfo> list = new ArrayList();

                    // Each queue needs both id and name; one incomplete entry turns the whole
                    // reply into an error.
                    for(int i = 0; i < jsonArray.length(); ++i) {
                        JSONObject queueObject = jsonArray.getJSONObject(i);
                        QueueInfo queueInfo = new QueueInfo();
                        String id = queueObject.getString("id");
                        String name = queueObject.getString("name");
                        queueInfo.setId(id);
                        queueInfo.setName(name);
                        list.add(queueInfo);
                    }

                    chatProfile.setQueues(list);
                }

                // Reached only after every required field has parsed.
                this.listener.onSuccess(chatProfile);
            }
        } catch (JSONException e) {
            // optInt keeps the server's code whenever "r" was readable: r 5 with no "msg" gives
            // MilatroError(5, ...). If "r" itself is missing or not a number, optInt yields 0.
            this.listener.onError(new MilatroError(j.optInt("r"), e.getMessage()));
        }

    }
}
