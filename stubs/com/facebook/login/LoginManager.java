package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.lang.reflect.Method;
import java.util.Collection;

/** Stand-in for Facebook login: signs in only the account handed to setTestAccount, else cancels; the result reaches onActivityResult. */
public class LoginManager {

    private static final int REQUEST_CODE = 0xFACE;
    private static final String EXTRA_USER_ID = "user_id";
    private static final LoginManager INSTANCE = new LoginManager();
    private static String[] sTestAccount;

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    /** Hands the account that later logins sign in (the run or the test hands it); null hands none. */
    public static void setTestAccount(String userId, String name, String pictureUrl) {
        sTestAccount = userId == null ? null : new String[]{userId, name, pictureUrl};
    }

    /** The handed account as {id, name, picture url}, or null. */
    public static String[] getTestAccount() {
        return sTestAccount;
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        callbackManager.registerCallback(REQUEST_CODE, (resultCode, data) -> {
            if (resultCode == Activity.RESULT_OK && data != null) {
                AccessToken.setCurrentAccessToken(new AccessToken(data.getStringExtra(EXTRA_USER_ID)));
                callback.onSuccess(new LoginResult());
            } else {
                callback.onCancel();
            }
        });
    }

    /** Hands the result to the activity's onActivityResult on the main looper, as the login screen would. */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        String[] account = sTestAccount;
        Intent data = account == null ? null : new Intent().putExtra(EXTRA_USER_ID, account[0]);
        int resultCode = account == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK;
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                Method onResult = Activity.class.getDeclaredMethod("onActivityResult",
                        int.class, int.class, Intent.class);
                onResult.setAccessible(true);
                onResult.invoke(activity, REQUEST_CODE, resultCode, data);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        });
    }
}
