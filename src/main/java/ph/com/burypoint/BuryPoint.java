package ph.com.burypoint;

import org.json.JSONException;
import org.json.JSONObject;

/** One tracking point: its kind and its data, sent as {"type":..,"data":{..}}. */
public class BuryPoint {
    private final String mType;
    private final JSONObject mData;

    BuryPoint(String type, JSONObject data) {
        mType = type;
        mData = data;
    }

    JSONObject toJson() throws JSONException {
        return new JSONObject().put("type", mType).put("data", mData);
    }
}
