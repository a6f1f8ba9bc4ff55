package com.facebook;

import android.os.Handler;
import android.os.Looper;

import com.facebook.login.LoginManager;

import org.json.JSONException;
import org.json.JSONObject;

/** Stand-in for the Facebook Graph "me" request: answers the profile of the account handed to LoginManager.setTestAccount, if the token is its. */
public class GraphRequest {

    /** Receives the answered JSON object (null on failure) and the response. */
    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken mToken;
    private final GraphJSONObjectCallback mCallback;

    private GraphRequest(AccessToken token, GraphJSONObjectCallback callback) {
        mToken = token;
        mCallback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(() -> {
            JSONObject me = me();
            mCallback.onCompleted(me, new GraphResponse());
        });
    }

    private JSONObject me() {
        String[] account = LoginManager.getTestAccount();
        if (mToken == null || account == null || !account[0].equals(mToken.getUserId())) {
            return null;
        }
        try {
            JSONObject data = new JSONObject().put("url", account[2]);
            return new JSONObject().put("id", account[0]).put("name", account[1])
                    .put("picture", new JSONObject().put("data", data));
        } catch (JSONException e) {
            return null;
        }
    }
}
