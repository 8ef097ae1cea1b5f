package mobi.sytario.mama.home;

import com.google.firebase.messaging.FirebaseMessaging;

import java.util.ArrayList;
import java.util.List;

import app.config.HttpRequest;

/** Handles the admin location response and updates the topic subscriptions for the matching key. */
class AdminLocationCallback implements HttpRequest.Callback {

    final HomeLoginController controller;
    final String key;

    AdminLocationCallback(HomeLoginController controller, String key) {
        this.controller = controller;
        this.key = key;
    }

    /** Builds the list of topic-names that should be subscribed to, given a <tt>city</tt>.
     * @param city the admin location, its parts separated by '-'
     * @return list of topic-names to subscribe to
     */
    private List<String> buildTopicNames(String city) {
        // Each name extends the previous one by one segment, using at most three segments:
        // "a-b-c-d" gives passenger_a, passenger_a_b, passenger_a_b_c.
        ArrayList<String> topicNames = new ArrayList<>();
        String[] segments = city.split("-");
        for (int idx = 0; idx < Math.min(segments.length, 3); idx++) {
            if (idx == 0) {
                topicNames.add(0, new StringBuilder("passenger_").append(segments[0]).toString());
                continue;
            }
            final String name = topicNames.get(idx-1) + "_" + segments[idx];
            topicNames.add(idx, name);
        }
        return topicNames;
    }

    /** Updates all topic-subscriptions when the value of the admin-location has changed. */
    private void updateTopicSubscriptions(String city) {
        String lastCity = controller.session.getCity();
        // Names from the previous city are unsubscribed only when the city changed; the new city's
        // names are always subscribed and then become the stored city.
        if (lastCity != null && !lastCity.equals(city)) {
            for (String topicName : buildTopicNames(lastCity)) {
                FirebaseMessaging.getInstance().unsubscribeFromTopic(topicName);
            }
        }
        for (String topicName : buildTopicNames(city)) {
            FirebaseMessaging.getInstance().subscribeToTopic(topicName);
        }
        controller.session.setCity(city);
    }

    @Override
    public boolean validate(Object innerResponse) {
        try {
            // Only the element whose key equals the UUID sent with this request is used; no match,
            // or any parse failure, returns false.
            for (com.google.gson.JsonElement element : ((com.google.gson.JsonElement) innerResponse).getAsJsonArray()) {
                if (element.getAsJsonObject().get("key").getAsString().equals(key)) {
                    updateTopicSubscriptions(element.getAsJsonObject().get("adminLocation").getAsString());
                    return true;
                }
            }
        } catch (Exception exp) {
            // ignore me
        }
        return false;
    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onError(int code, String errMessage) {

    }

    @Override
    public void onCancel() {

    }
}
