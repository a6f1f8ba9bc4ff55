/*
 * Adapts the Graph SDK's JSON callback to IGetUserResponse. It pulls id, name and picture.data.url
 * out of the answer and passes both the User and the raw JSON on.
 */
package ph.com.beldelix.facebook;

import android.net.Uri;

import com.facebook.GraphRequest;

import org.json.JSONObject;

/** Reads the "me" answer into a User: null when Facebook answered nothing. */
public class GetUserCallback {
    private final IGetUserResponse mResponse;

    public GetUserCallback(IGetUserResponse response) {
        mResponse = response;
    }

    public GraphRequest.GraphJSONObjectCallback getCallback() {
        return (object, response) -> {
            if (object == null) {
                mResponse.onCompleted(null, null);
                return;
            }
            // The picture URL sits two levels deep, under picture.data. If either level is
            // missing, the picture is Uri.EMPTY.
            JSONObject data = object.optJSONObject("picture") == null ? null : object.optJSONObject("picture").optJSONObject("data");
            Uri picture = data == null ? Uri.EMPTY : Uri.parse(data.optString("url"));
            // optString returns "" for a missing id or name, so a partial answer still yields a
            // User.
            mResponse.onCompleted(new User(object.optString("id"), object.optString("name"), picture), object);
        };
    }

    public interface IGetUserResponse {
        void onCompleted(User user, JSONObject response);
    }
}
