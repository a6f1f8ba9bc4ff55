/*
 * Logs in by phone with an SMS code: getParams copies mobile, code and area code from the
 * LoginPoJo, and execute wraps the caller's listener with signIn before handing it to the base
 * task. The wrapper stores the first returned user in UserManager and only then passes the result
 * on, so the signed-in user is already set when the caller's onSuccess runs. SnsLoginTask reuses
 * signIn for the same reason.
 */
package ph.com.ixtero.task;

import android.content.Context;

import java.util.List;
import java.util.Map;

import ph.com.ixtero.BaseNetworkTask;
import ph.com.ixtero.pojo.LoginPoJo;
import ph.com.landerix.NewsUser;
import ph.com.manager.UserManager;

/** Phone login with the SMS code; the user it returns becomes the signed-in user. */
public class LoginTask extends BaseNetworkTask<NewsUser> {
    private final LoginPoJo mPoJo;

    public LoginTask(Context context, LoginPoJo poJo) {
        super(context);
        mPoJo = poJo;
    }

    @Override
    public int method() {
        return 1;
    }

    @Override
    public void getParams(Map<String, Object> params) {
        params.put("mobile", mPoJo.getMobile());
        params.put("code", mPoJo.getCode());
        params.put("area_code", mPoJo.getArea_code());
    }

    @Override
    public String endPointName() {
        return "User/login";
    }

    @Override
    public void execute(ResponseListener<NewsUser> listener) {
        super.execute(signIn(listener));
    }

    /** Wraps a listener so that a returned user is stored in UserManager before it hears of it. */
    static ResponseListener<NewsUser> signIn(ResponseListener<NewsUser> listener) {
        return new ResponseListener<NewsUser>() {
            @Override
            public void onSuccess(List<NewsUser> list, int code) {
                // An empty list leaves the current user unchanged but still reports success; if
                // several users come back, only element 0 is stored.
                if (!list.isEmpty()) {
                    UserManager.setUser(list.get(0));
                }
                // A null listener is allowed: the user is still stored and the result is simply
                // dropped.
                if (listener != null) {
                    listener.onSuccess(list, code);
                }
            }

            @Override
            public void onFailed(String msg, int code) {
                if (listener != null) {
                    listener.onFailed(msg, code);
                }
            }
        };
    }
}
