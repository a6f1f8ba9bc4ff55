package ph.com.ixtero.task;

import android.content.Context;

import java.util.Map;

import ph.com.ixtero.BaseNetworkTask;
import ph.com.ixtero.pojo.AuthCodePoJo;
import ph.com.landerix.AuthCodeEntity;

/** Asks the server to send an SMS code to a number; the auth type says what the code is for. */
public class AuthCodeTask extends BaseNetworkTask<AuthCodeEntity> {
    private final AuthCodePoJo mPoJo;
    private String mAuthType;

    public AuthCodeTask(Context context, AuthCodePoJo poJo) {
        super(context);
        mPoJo = poJo;
    }

    public void setAuthType(String authType) {
        mAuthType = authType;
    }

    @Override
    public int method() {
        return 1;
    }

    @Override
    public void getParams(Map<String, Object> params) {
        params.put("mobile", mPoJo.getMobile());
        params.put("area_code", mPoJo.getArea_code());
        params.put("type", mAuthType);
    }

    @Override
    public String endPointName() {
        return "User/auth_code";
    }
}
