/*
 * Describes a nickname change to BaseNetworkTask: the constructor keeps the new name, getParams
 * sends it as nickname, method() returns 1 and the endpoint is User/nickname.
 */
package ph.com.ixtero.task.wemedia;

import android.content.Context;

import java.util.Map;

import ph.com.ixtero.BaseNetworkTask;

/** Sets the signed-in user's nickname, the name shown with its comments. */
public class NicknameTask extends BaseNetworkTask<Object> {
    private final String mNickname;

    public NicknameTask(Context context, String nickname) {
        super(context);
        mNickname = nickname;
    }

    @Override
    public int method() {
        return 1;
    }

    @Override
    public void getParams(Map<String, Object> params) {
        // The name is sent exactly as passed, spaces included.
        params.put("nickname", mNickname);
    }

    @Override
    public String endPointName() {
        return "User/nickname";
    }
}
