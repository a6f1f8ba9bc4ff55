/*
 * Requests a device token with method code 1 and a custom retry policy. The parameters are a
 * device description string and a sign: the lowercase MD5 of that string followed by the sign key
 * from UrlManager.
 */
package ph.com.ixtero.task;

import android.content.Context;

import java.util.Map;

import ph.com.landerix.DeviceToken;
import ph.com.jlog.JLog;
import ph.com.manager.UrlManager;
import ph.com.ixtero.BaseNetworkTask;
import ph.com.ixtero.retry.DefaultRetryPolicy;
import ph.com.torverix.KmApplication;
import ph.com.beldelix.DeviceUtil;
import ph.com.beldelix.MD5Util;

public class DeviceTokenTask extends BaseNetworkTask<DeviceToken> {
    public DeviceTokenTask(Context context) {
        super(context);
    }


    @Override
    public DefaultRetryPolicy getDefaultRetryPolicy() {
        // The policy is built from 5 * 1500 = 7500, 2 and 1.0F.
        return new DefaultRetryPolicy(
                5 * 1500,
                2,
                1.0F);
    }

    @Override
    public int method() {
        return 1;
    }

    @Override
    public void getParams(Map<String, Object> params) {
        String deviceSrt = DeviceUtil.getPhoneInfo(KmApplication.getContext());
        params.put("device_string" , deviceSrt);
        // The order of concatenation matters: the signed text is device string first, then key,
        // and swapping them gives a different digest.
        String str = deviceSrt + UrlManager.getSignKey();
        String md5Str = MD5Util.MD5(str).toLowerCase();
        JLog.e("加密的sign: " + md5Str);
        params.put("sign" , md5Str);
    }

    @Override
    public String endPointName() {
        return "Token/get_device_token";
    }
}
