/*
 * Immutable holder of a profile's id, name and picture URI. Its constructor is package-private, so
 * only the facebook package creates one.
 */
package ph.com.beldelix.facebook;

import android.net.Uri;

/** The Facebook profile read after a sign-in. */
public class User {
    private final String mId;
    private final String mName;
    private final Uri mPicture;

    User(String id, String name, Uri picture) {
        mId = id;
        mName = name;
        mPicture = picture;
    }

    public String getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public Uri getPicture() {
        return mPicture;
    }
}
