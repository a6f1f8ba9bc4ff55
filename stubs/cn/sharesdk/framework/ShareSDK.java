package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for ShareSDK: one Platform per name, and the accounts handed for sign-in. */
public class ShareSDK {

    private static final Map<String, Platform> sPlatforms = new HashMap<>();
    private static final Map<String, String[]> sTestAccounts = new HashMap<>();

    public static synchronized Platform getPlatform(String name) {
        Platform platform = sPlatforms.get(name);
        if (platform == null) {
            platform = new Platform(name);
            sPlatforms.put(name, platform);
        }
        return platform;
    }

    /** Hands the account that later sign-ins on the platform sign in (the run or the test hands it); null hands none. */
    public static synchronized void setTestAccount(String platformName, String userId, String userName,
            String userIcon) {
        if (userId == null) {
            sTestAccounts.remove(platformName);
        } else {
            sTestAccounts.put(platformName, new String[]{userId, userName, userIcon});
        }
    }

    static synchronized String[] getTestAccount(String platformName) {
        return sTestAccounts.get(platformName);
    }
}
