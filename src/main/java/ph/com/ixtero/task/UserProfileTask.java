/*
 * Describes the profile request to BaseNetworkTask: method() returns 0, getParams adds nothing and
 * endPointName gives User/profile, with the result left as plain Object.
 */
package ph.com.ixtero.task;

import android.content.Context;

import java.util.Map;

import ph.com.ixtero.BaseNetworkTask;

/** The signed-in user's profile: name, avatar and coins. */
public class UserProfileTask extends BaseNetworkTask<Object> {

    public UserProfileTask(Context context) {
        super(context);
    }

    @Override
    public int method() {
        return 0;
    }

    @Override
    public void getParams(Map<String, Object> params) {
    }

    @Override
    public String endPointName() {
        return "User/profile";
    }
}
