package ph.com.beldelix.facebook;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;

/** Asks Facebook for the signed-in user's profile ("me"). */
public class UserRequest {

    public static void makeUserRequest(GraphRequest.GraphJSONObjectCallback callback) {
        GraphRequest.newMeRequest(AccessToken.getCurrentAccessToken(), callback).executeAsync();
    }
}
