/*
 * Signs a user in either with a Philippine mobile number (country code +63) plus a one-time code,
 * or through a social account. The phone path runs getAuthCode, which sends the code request and
 * starts a 60-second resend countdown on the shared handler, then loginWithMobile, which runs
 * LoginTask and then firstLoginApiPhone. The social path uses the Facebook SDK directly or
 * ShareSDK for Google+ and Twitter, and both funnel into loginAccountSystem, which runs
 * SnsLoginTask and then firstLoginApi. Every successful path ends in loginAfter, which sets
 * RESULT_OK, finishes and broadcasts events on the bus. Sign-in is refused until a code has been
 * requested in this activity instance.
 */
package ph.com.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.google.GooglePlus;
import cn.sharesdk.twitter.Twitter;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONObject;

import ph.com.base.BaseActivity;
import ph.com.landerix.AuthCodeEntity;
import ph.com.landerix.NewsUser;
import ph.com.eventbus.BusProvider;
import ph.com.eventbus.EventModel;
import ph.com.jlog.JLog;
import ph.com.ixtero.INetworkTask;
import ph.com.ixtero.pojo.AuthCodePoJo;
import ph.com.ixtero.pojo.LoginPoJo;
import ph.com.ixtero.task.AuthCodeTask;
import ph.com.ixtero.task.LoginTask;
import ph.com.ixtero.task.SnsLoginTask;
import ph.com.torverix.R;
import ph.com.square.emojitextview.TermPolicyClickableSpan;
import ph.com.beldelix.AppUtils;
import ph.com.beldelix.HandlerUtil;
import ph.com.beldelix.LoginCallBack;
import ph.com.beldelix.ShareSDKUtil;
import ph.com.beldelix.ToastUtil;
import ph.com.beldelix.Utils;
import ph.com.beldelix.facebook.GetUserCallback;
import ph.com.beldelix.facebook.User;
import ph.com.beldelix.facebook.UserRequest;
import ph.com.widget.LoadingAlertDialog;

public class MobileSignInActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra holding an event id that loginAfter posts on the bus after a successful login.
     */
    public static final String ARG_AFTER_LOGIN_EVENT = "afterLoginEvent";
    /**
     * Resend countdown length in seconds; one runnable tick is one second.
     */
    private static final int RETRY_INTERVAL = 60;
    /**
     * Event id read from the launching intent; -1 means no extra event is posted after login.
     */
    public int afterLoginEvent = -1;
    /**
     * Becomes true once getAuthCode passes its phone checks, and loginWithMobile refuses to
     * proceed while it is false.
     */
    private boolean getCodeFlag = false;
    /**
     * Receives Facebook login results, but only because onActivityResult forwards them here.
     */
    CallbackManager callbackManager = CallbackManager.Factory.create();

    /**
     * Seconds left in the resend countdown; reset to RETRY_INTERVAL whenever the countdown ends or
     * a send fails.
     */
    private int time = RETRY_INTERVAL;
    private Handler handler = new Handler();
    /**
     * One countdown tick. countDownVerCode schedules the first tick one second after a successful
     * send, and each tick re-posts itself. Starting from 60, the first tick shows "59s" and the
     * sixtieth reaches 0, which re-enables the button, so the button stays disabled for about 60
     * seconds.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            try {
                time--;
                JLog.i("time = " + time);
                if (time <= 0) {
                    mGetCodeTV.setText(R.string.resend_code);
                    mGetCodeTV.setEnabled(true);
                    // Reset here so the next send starts a full countdown again.
                    time = RETRY_INTERVAL;
                } else {
                    String text = getString(R.string.get_login_code_resend) + " " + time + "s";
                    mGetCodeTV.setText(text);
                    mGetCodeTV.setEnabled(false);

                    // Re-posting only in this branch is what stops the loop once time reaches
                    // zero.
                    handler.postDelayed(this, 1000);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    private TextView mGetCodeTV;
    private Button mSignInBtn;
    private EditText mCellphoneNumberEt;
    private EditText mVerCodeET;
    private TextView signInTermAndPolicyTv;
    private LoadingAlertDialog loadingDialog;
    /**
     * Set to true when a ShareSDK login is started and back to false on any failure or cancel.
     */
    private boolean mHaveSkipToSns = false;

    @Override
    public void setLightTitle() {
        isLightTitle = true;
    }

    @Override
    public void initView() {
        // Reads the optional post-login event before the views are wired; the default stays -1
        // when the extra is absent.
        if (getIntent() != null) {
            afterLoginEvent = getIntent().getIntExtra(ARG_AFTER_LOGIN_EVENT, -1);
        }
        getViewById(R.id.login_cancle_btn).setOnClickListener(this);
        getViewById(R.id.sign_in).setOnClickListener(this);
        getViewById(R.id.signin_facebook).setOnClickListener(this);
        getViewById(R.id.signin_googleplus).setOnClickListener(this);
        getViewById(R.id.signin_twitter).setOnClickListener(this);
        getViewById(R.id.get_code).setOnClickListener(this);
        // Hides the third-party login row when AppUtils.isListApp() is true, leaving only phone
        // login.
        if (AppUtils.isListApp()) {
            getViewById(R.id.liner_third_login).setVisibility(View.GONE);
        }
        mCellphoneNumberEt = getViewById(R.id.cellphone_number_et);
        // Enables sign-in only while both fields are non-empty. This watcher checks the raw length
        // of the number but the trimmed code, so a code of only spaces keeps the button disabled.
        mCellphoneNumberEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence,
                                          int i, int i2, int i3) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence,
                                      int i, int i2, int i3) {

                // mVerCodeET and mSignInBtn are assigned further down, but the watcher only runs
                // on later text changes, so by then both fields are set.
                if (charSequence.length() == 0 ||
                    mVerCodeET.getText().toString().trim().length() == 0) {
                    mSignInBtn.setEnabled(false);
                } else {
                    mSignInBtn.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        mVerCodeET = getViewById(R.id.ver_code);
        mVerCodeET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                // Mirror of the phone watcher: the new code text must be non-empty and the trimmed
                // phone number must be non-empty.
                if (charSequence.length() == 0 ||
                    mCellphoneNumberEt.getText().toString().trim().length() == 0) {
                    mSignInBtn.setEnabled(false);
                } else {
                    mSignInBtn.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        mGetCodeTV = getViewById(R.id.get_code);
        mSignInBtn = getViewById(R.id.sign_in);
        signInTermAndPolicyTv = getViewById(R.id.signinTermAndPolicyTv);
        signInTermAndPolicyTv.setMovementMethod(LinkMovementMethod.getInstance());
        // The LinkMovementMethod set just above is what lets the clickable spans in this text
        // receive taps.
        signInTermAndPolicyTv.setText(initTermAndPolicySpan());
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_mobile_signin;
    }

    @Override
    public void onClick(View view) {
        // Records the click for Sensors Data analytics before dispatching on the view id.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        switch (view.getId()) {
            case R.id.login_cancle_btn:
                finish();
                break;
            case R.id.get_code:
                getAuthCode();
                break;
            case R.id.sign_in:
                loginWithMobile();
                break;
            case R.id.signin_facebook:
                loginWithFaceBookNative();
                break;
            case R.id.signin_googleplus:
                // The numbers passed here are the platform codes that loginWithSns and
                // loginAccountSystem understand: 14 selects Google+ and 11 selects Twitter.
                loginWithSns(14);
                break;
            case R.id.signin_twitter:
                loginWithSns(11);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        toastEnable(true);
    }

    /**
     * Validates input in a fixed order, each failure showing its own toast and returning: empty
     * number, number not starting with 9, number not matching the full pattern, no code requested
     * yet, empty code, and code not exactly four digits. Only then does it send the number with
     * area code "+63" and the code to LoginTask.
     */
    private void loginWithMobile() {
        LoginPoJo loginPoJo = new LoginPoJo();
        String mobile = mCellphoneNumberEt.getText().toString();
        if (TextUtils.isEmpty(mobile)) {
            ToastUtil.showWarnCustomLayout(getString(R.string.error_mobile_empty));
            return;
        }
        // Checking the leading 9 separately gives a more specific message before the full pattern
        // in checkIsMobile is applied.
        if (!mobile.startsWith("9")) {
            ToastUtil.showErrorCustomLayout(getString(R.string.error_mobile_start_9));
            return;
        }
        if (!checkIsMobile(mobile)) {
            ToastUtil.showErrorCustomLayout(getString(R.string.error_mobile_not_correct));
            return;
        }
        if (!getCodeFlag) {
            ToastUtil.showWarnCustomLayout(getString(R.string.error_code_get_first));
            return;
        }
        String verCode = mVerCodeET.getText().toString();
        if (TextUtils.isEmpty(verCode)) {
            ToastUtil.showWarnCustomLayout(getString(R.string.error_code_empty));
            return;
        }
        if (!checkIsVerCode(verCode)) {
            ToastUtil.showErrorCustomLayout(getString(R.string.error_code_auth_code_not_match));
            return;
        }
        loginPoJo.setMobile(mobile);
        loginPoJo.setCode(verCode);
        loginPoJo.setArea_code("+63");
        LoginTask task = new LoginTask(MobileSignInActivity.this, loginPoJo);
        // The loading dialog is created once and reused on later attempts; it is not cancelable,
        // so the user waits for the request to finish.
        if (loadingDialog == null) {
            loadingDialog = new LoadingAlertDialog(MobileSignInActivity.this, getString(R.string.loading));
            loadingDialog.setCancelable(false);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        if (!isFinishing()) {
            loadingDialog.show();
        }
        // Records a phone login attempt before the request is sent; loginAfter(true) records
        // another on success.
        sendPointSc("User_login", "phone", -1);
        task.execute(new INetworkTask.ResponseListener<NewsUser>() {
            @Override
            public void onSuccess(List<NewsUser> resultEntity, int responseId) {
                JLog.i(resultEntity.toString());
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                // An empty result list counts as a failed login even though the request itself
                // succeeded.
                if (resultEntity.size() > 0) {
                    // Both outcomes of the first-login call complete the login. Only success also
                    // posts event 30 carrying the result, and that post runs after loginAfter has
                    // already called finish().
                    firstLoginApiPhone(new LoginCallBack() {
                        @Override
                        public void success(String result) {
                            loginAfter(true);
                            BusProvider.getInstance().post(new EventModel(30, result));
                        }

                        @Override
                        public void fail() {
                            loginAfter(true);
                        }
                    });
                } else {
                    toastShort(R.string.login_failed);
                }
            }

            @Override
            public void onFailed(String errorMessage, int responseId) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                // Concatenating with "" turns a null message into the text "null" instead of
                // passing null to the toast.
                toastShort("" + errorMessage);
            }
        });
    }

    /**
     * Requires exactly ten digits starting with 9, for example "9171234567"; matches() tests the
     * whole string, so "09171234567" fails.
     */
    public boolean checkIsMobile(String mobiles) {
        Pattern p = Pattern.compile("9[0-9]{9}");
        return p.matcher(mobiles).matches();
    }

    /**
     * Accepts exactly four ASCII digits, for example "1234"; "123" or "12345" fail.
     */
    public boolean checkIsVerCode(String code) {
        Pattern p = Pattern.compile("[0-9]{4}");
        return p.matcher(code).matches();
    }

    /**
     * Runs the same three phone checks as loginWithMobile, then asks AuthCodeTask to send a code.
     * The button is disabled while the request is in flight and only re-enabled by the countdown
     * or by a failure here.
     */
    private void getAuthCode() {
        AuthCodePoJo authCodePoJo = new AuthCodePoJo();
        String mobile = mCellphoneNumberEt.getText().toString();
        if (TextUtils.isEmpty(mobile)) {
            ToastUtil.showWarnCustomLayout(getString(R.string.error_mobile_empty));
            return;
        }
        if (!mobile.startsWith("9")) {
            ToastUtil.showErrorCustomLayout(getString(R.string.error_mobile_start_9));
            return;
        }
        if (!checkIsMobile(mobile)) {
            ToastUtil.showErrorCustomLayout(getString(R.string.error_mobile_not_correct));
            return;
        }
        // Set before the request is sent, so it records that a send was attempted, not that it
        // succeeded.
        getCodeFlag = true;
        authCodePoJo.setMobile(mobile);
        authCodePoJo.setArea_code("+63");
        AuthCodeTask task = new AuthCodeTask(this, authCodePoJo);
        task.setAuthType("authSend");
        mGetCodeTV.setEnabled(false);
        task.execute(new INetworkTask.ResponseListener<AuthCodeEntity>() {
            @Override
            public void onSuccess(List<AuthCodeEntity> resultEntity, int responseId) {
                // A responseId of 0 is the only success case that starts the countdown; any other
                // id is handled like a failure.
                if (responseId == 0) {
                    countDownVerCode();
                } else {
                    ToastUtil.showWarnCustomLayout(getString(R.string.send_login_code_failed));
                    // Removing pending ticks and resetting time lets a later send start a fresh
                    // 60-second countdown.
                    handler.removeCallbacks(runnable);
                    mGetCodeTV.setText(R.string.resend_code);
                    mGetCodeTV.setEnabled(true);
                    time = RETRY_INTERVAL;
                }
            }

            @Override
            public void onFailed(String errorMessage, int responseId) {
                ToastUtil.showErrorCustomLayout(errorMessage);
                handler.removeCallbacks(runnable);
                mGetCodeTV.setText(R.string.resend_code);
                mGetCodeTV.setEnabled(true);
                time = RETRY_INTERVAL;
            }
        });
    }

    /**
     * Schedules the first tick one second later; each tick then schedules the next itself.
     */
    public void countDownVerCode() {
        handler.postDelayed(runnable, 1000);
    }

    private void loginWithFaceBookNative() {
        // Logging out first ensures the Facebook login screen is shown again instead of reusing a
        // cached session.
        LoginManager.getInstance().logOut();
        // Results reach this callback only through onActivityResult, which hands them to
        // callbackManager.
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        //报点
                        sendPointSc("User_login", "facebook", -1);

                        // After Facebook login, the profile is fetched and its id, name, picture
                        // and raw JSON are passed to loginAccountSystem with platform code 10, the
                        // same code used for ShareSDK's Facebook. A null user ends as a failed
                        // login.
                        GetUserCallback getUserCallback = new GetUserCallback
                                (new GetUserCallback.IGetUserResponse() {
                                    @Override
                                    public void onCompleted(User user, JSONObject response) {
                                        if (user != null) {
                                            String snsUid = user.getId();
                                            String icon = user.getPicture().toString();
                                            String nickname = user.getName();
                                            // A null response is sent as an empty string, so
                                            // loginAccountSystem always receives a non-null data
                                            // value.
                                            String data = response != null ? response
                                                .toString() : "";
                                            loginAccountSystem(snsUid, nickname, icon, 10, data);
                                        } else {
                                            toastShort(R.string.login_failed);
                                            mHaveSkipToSns = false;
                                            dimissProgressDialog();
                                        }
                                    }
                                });
                        UserRequest.makeUserRequest(getUserCallback.getCallback());
                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onError(FacebookException e) {
                        toastShort(R.string.login_failed);
                        mHaveSkipToSns = false;
                        dimissProgressDialog();
                    }
                });
        LoginManager.getInstance()
            .logInWithReadPermissions(this, Arrays.asList("public_profile",
                "email", "user_location", "user_link", "user_gender"));
    }

    /**
     * Maps the platform code to a ShareSDK platform (10 Facebook, 14 Google+, 11 Twitter), clears
     * any stored account when the client is valid, and chooses the SSO setting from the same
     * validity check. It then starts authorization and profile fetch through showUser. An unknown
     * code returns before any listener is set.
     */
    private void loginWithSns(int platformType) {
        ShareSDKUtil.init();
        Platform platform = null;

        switch (platformType) {
            case 10:
                platform = ShareSDK.getPlatform(Facebook.NAME);
                break;
            case 14:
                platform = ShareSDK.getPlatform(GooglePlus.NAME);
                break;
            case 11:
                platform = ShareSDK.getPlatform(Twitter.NAME);
                break;
            default:
                break;
        }
        // removeAccount(true) drops a previously authorized account so the user is asked to
        // authorize again.
        if (platform != null && platform.isClientValid()) {
            platform.removeAccount(true);
        }
        if (platform != null && platform.isClientValid()) {
            platform.SSOSetting(false);
        } else if (platform != null) {
            platform.SSOSetting(true);
        }
        // Set before the null check, so an unknown platform code still leaves this flag true.
        mHaveSkipToSns = true;
        if (platform == null) {
            return;
        }
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(final Platform platform, int i, HashMap<String, Object> hashMap) {
                // The result is handled on HandlerUtil.sUiHandler because it builds UI and starts
                // a network task. A missing platform database counts as a failed login.
                if (platform != null && platform.getDb() != null) {
                    HandlerUtil.sUiHandler.post(() -> {
                        String snsUid = platform.getDb().getUserId();
                        String nickname = null;
                        String icon = platform.getDb().getUserIcon();
                        // Twitter reports the display name under the "name" key
                        if (platformType == 11 && hashMap != null) {
                            for (Map.Entry<String, Object> entry : hashMap.entrySet()) {
                                if (!TextUtils.isEmpty(entry.getKey())) {
                                    if ("name".equals(entry.getKey()))
                                        nickname = entry.getValue().toString();
                                }
                            }
                        }
                        // Platforms other than Twitter, and Twitter when its map has no "name"
                        // entry, fall back to the user name stored by ShareSDK.
                        if (TextUtils.isEmpty(nickname)) {
                            nickname = platform.getDb().getUserName();
                        }
                        switch (platformType) {
                            case 10:
                                sendPointSc("User_login", "facebook", -1);
                                break;
                            case 11:
                                sendPointSc("User_login", "twitter", -1);
                                break;
                            case 14:
                                sendPointSc("User_login", "google", -1);
                                break;
                            default:
                                break;
                        }
                        // The whole response map is serialized and sent as the data field of the
                        // login request.
                        String data = Utils.mapToJson(hashMap);
                        loginAccountSystem(snsUid, nickname, icon, platformType, data);
                    });
                } else {
                    toastShort(R.string.login_failed);
                    mHaveSkipToSns = false;
                    dimissProgressDialog();
                }
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                // An error and a cancel both clear the pending state and dismiss the progress
                // dialog; they differ only in the toast text.
                JLog.e(throwable.toString());

                toastShort(R.string.login_failed);
                mHaveSkipToSns = false;
                dimissProgressDialog();
            }

            @Override
            public void onCancel(Platform platform, int i) {
                JLog.e("返回码:" + i);
                toastShort(R.string.text_sign_in_cancelled);
                mHaveSkipToSns = false;
                dimissProgressDialog();
            }
        });
        // Passing null requests the profile of the account being authorized; the listener above
        // receives the result.
        platform.showUser(null);
    }

    /**
     * Completes every login path: dismisses the dialog, shows a success toast, returns RESULT_OK
     * and finishes. It then posts event 14 and event 19, logs a Facebook registration event and,
     * if one was requested, the caller's afterLoginEvent. Posting after finish() still works
     * because finish() only schedules the activity to close.
     */
    private void loginAfter(boolean flag) {
        dimissProgressDialog();
        ToastUtil.showCustomLayout(mContext, getString(R.string.login_success));
        setResult(RESULT_OK);
        finish();
        EventModel eventModel = new EventModel(14, "LOGININ");
        BusProvider.getInstance().post(eventModel);
        logCompletedRegistrationEvent("login");
        BusProvider.getInstance().post(new EventModel(19, "refresh"));
        if (afterLoginEvent != -1) {
            BusProvider.getInstance().post(new EventModel(afterLoginEvent, "success"));
        }
        // flag is true for a phone login only.
        if (flag) {
            sendPointSc("User_login", "phone", -1);
        }
    }

    /**
     * Shows a progress dialog and sends the social profile to SnsLoginTask with first-login
     * handling turned off, then calls firstLoginApi. Either outcome of that call ends in
     * loginAfter(false), while a failed SnsLoginTask only dismisses the dialog and shows the
     * error.
     */
    private void loginAccountSystem(String snsUid, String nikName,
                                    String icon,
                                    int loginType, String data) {
        showProgressDialog("Loading····");

        SnsLoginTask task = new SnsLoginTask(mContext);
        task.setSnsUid(snsUid);
        task.setUserName(nikName);
        task.setIcon(icon);
        task.setPlatFormType(loginType);
        task.setData(data);
        task.setDofirstLogin(false);
        task.execute(new INetworkTask.ResponseListener<NewsUser>() {
            @Override
            public void onSuccess(List<NewsUser> resultEntity, int responseId) {
                firstLoginApi(new LoginCallBack() {
                    @Override
                    public void success(String result) {
                        loginAfter(false);
                        BusProvider.getInstance().post(new EventModel(30, result));
                    }

                    @Override
                    public void fail() {
                        loginAfter(false);
                    }
                });
            }

            @Override
            public void onFailed(String errorMessage, int responseId) {
                dimissProgressDialog();
                toastShort(errorMessage);
            }
        });
    }

    /**
     * Builds the sign-up notice with clickable terms and privacy links.
     */
    public SpannableStringBuilder initTermAndPolicySpan() {
        SpannableStringBuilder ssb = new SpannableStringBuilder("By signing up, you accept the "
            + "Terms of Use "
            + "and "
            + "Privacy Policy.");
        // Each span opens its page in a separate activity, passes the address under
        // WebViewActivity.URL and uses a slide-in transition.
        TermPolicyClickableSpan termSpan = new TermPolicyClickableSpan(this) {
            @Override
            public void onClick(View widget) {

                SensorsDataAutoTrackHelper.trackViewOnClick(widget);
                startActivity(new Intent(MobileSignInActivity.this, TermsOfServiceActivity
                    .class)
                    .putExtra(WebViewActivity.URL, "http://www.newsportal.example/about/Terms.html"));
                overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
            }
        };
        TermPolicyClickableSpan privacySpan = new TermPolicyClickableSpan(this) {
            @Override
            public void onClick(View widget) {

                SensorsDataAutoTrackHelper.trackViewOnClick(widget);
                startActivity(new Intent(MobileSignInActivity.this, PolicyActivity.class)
                    .putExtra(WebViewActivity.URL, "http://www.newsportal.example/about/Policy.html"));
                overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
            }
        };

        // Offsets come from the string pieces. The prefix is 30 characters, so the terms span
        // covers [30, 42), where 42 is 30 plus the 13 characters of "Terms of Use " minus one,
        // which leaves the trailing space out.
        ssb.setSpan(termSpan,
            "By signing up, you accept the ".length(),
            ("By signing up, you accept the "
                + "Terms of Use ").length() - 1,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The privacy span starts at 47, after "and ", and ends at 62 minus one, so it covers
        // "Privacy Policy" without the final period.
        ssb.setSpan(privacySpan,
            ("By signing up, you accept the "
                + "Terms of Use "
                + "and ").length(),
            ("By signing up, you accept the "
                + "Terms of Use "
                + "and "
                + "Privacy Policy.").length() - 1,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ssb;
    }

    @Override
    public boolean showBaseToolbar() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState, View contentView) {

    }

    /**
     * Logs the Facebook SDK's standard registration-complete event, with the sign-in method as its
     * only parameter; loginAfter always passes "login".
     */
    public void logCompletedRegistrationEvent(String registrationMethod) {
        Bundle parameters = new Bundle();
        parameters.putString("fb_registration_method", registrationMethod);
        AppEventsLogger.newLogger(this).logEvent("fb_mobile_complete_registration",
            parameters);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards the result to the Facebook callbackManager; without this the FacebookCallback
        // registered in loginWithFaceBookNative would never fire.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Removing every pending callback stops the countdown runnable, so it cannot update
            // mGetCodeTV after the activity is destroyed.
            handler.removeCallbacksAndMessages(null);
        }
    }
}
