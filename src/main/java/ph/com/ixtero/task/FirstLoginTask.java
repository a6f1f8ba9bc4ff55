package ph.com.ixtero.task;

import android.content.Context;

import java.util.Map;

import ph.com.ixtero.BaseNetworkTask;

/**
 * Tells the news API that the signed-in user has just logged in; loginType is "phone" or "sns".
 * The answer's data.text is the first-login reward, empty when there is none.
 */
public class FirstLoginTask extends BaseNetworkTask<Object> {
    private final String mLoginType;

    public FirstLoginTask(Context context, String loginType) {
        super(context);
        mLoginType = loginType;
    }

    @Override
    public int method() {
        return 1;
    }

    @Override
    public void getParams(Map<String, Object> params) {
        params.put("login_type", mLoginType);
    }

    @Override
    public String endPointName() {
        return "User/first_login";
    }
}
