package app.transport;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;


/**
 * Message with a numeric service id and a payload held either as raw bytes or as parsed JSON.
 */
public final class Packet {
    public static final byte[] SIGNATURE = "ST".getBytes();

    public int dataLength = 0;
    public short serviceId = 0;
    public byte[] rawData = new byte[0];
    public JSONObject jsonData = null;

    public Packet() {}

    public Packet(short serviceId) {
        this.serviceId = serviceId;
    }

    public Packet(MessageType type) {
        this.serviceId = type.id;
    }

    /**
     * Parses only when dataLength is positive. Malformed JSON leaves jsonData as it was, which is
     * null on a new packet.
     */
    public void parseData() {
        if(dataLength > 0) {
            try {
                jsonData = new JSONObject(new String(rawData, "UTF-8"));
            } catch(UnsupportedEncodingException ex) {
                try { jsonData = new JSONObject(new String(rawData)); } catch(JSONException ignored) {}
            } catch(JSONException ignored) {}
        }
    }

    /**
     * Creates the JSON object on first use, so an empty packet can be filled one field at a time.
     */
    public void putField(String name, Object obj) {
        if(jsonData == null) {
            jsonData = new JSONObject();
        }

        try { jsonData.put(name, obj); } catch(JSONException ignored) {}
    }

    /**
     * Returns null when no JSON is set. Throws when the field is missing or not numeric.
     */
    public Integer getInteger(String name) throws JSONException {
        if(jsonData != null) {
            return jsonData.getInt(name);
        }

        return null;
    }

    public Integer optInteger(String name, Integer defVal) {
        if(jsonData != null) {
            return jsonData.optInt(name, defVal);
        }

        return null;
    }

    @Override
    public String toString() {
        String data;

        if(jsonData == null) {
            data = new String(rawData);
        } else {
            data = jsonData.toString();
        }

        // Known ids print by type name. Unknown ids print the raw number, tagged UNKNOW_PACKET.
        if(MessageType.BY_ID.get((int) serviceId) != null) {
            return new StringBuilder("Service=").append(MessageType.BY_ID.get((int) serviceId)).append(" | DATA=").append(data).toString();
        } else {
            return new StringBuilder("Service=").append(serviceId).append(" (UNKNOW_PACKET) | DATA=").append(data).toString();
        }
    }
}
