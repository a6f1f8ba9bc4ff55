package ph.com.beldelix;

import com.mob.MobSDK;

import ph.com.torverix.KmApplication;

/** Makes sure ShareSDK is set up before one of its platforms is used. */
public class ShareSDKUtil {

    public static void init() {
        MobSDK.init(KmApplication.getContext());
    }
}
