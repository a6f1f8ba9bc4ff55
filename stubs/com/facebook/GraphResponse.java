package com.facebook;

import org.json.JSONObject;

/** Stand-in for the Facebook SDK's Graph response: the JSON object answered, or null. */
public class GraphResponse {

    private final JSONObject mJson;

    GraphResponse(JSONObject json) {
        mJson = json;
    }

    public JSONObject getJSONObject() {
        return mJson;
    }
}
