package ph.com.base;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONException;
import org.json.JSONObject;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import ph.com.beldelix.LoginCallBack;
import ph.com.eventbus.BusProvider;
import ph.com.eventbus.EventModel;
import ph.com.ixtero.SimpleCallback;
import ph.com.ixtero.task.FirstLoginTask;
import ph.com.jlog.JLog;
import ph.com.manager.UserManager;
import ph.com.torverix.R;
import ph.com.ui.MobileSignInActivity;
import ph.com.widget.LoadingAlertDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Base of the app's screens. onCreate shows getContentLayoutId() (under a toolbar when
 * showBaseToolbar()), binds its views, then calls onPostContentView(), initView() and
 * onCreate(Bundle, View), in that order, and registers with the event bus when isEventBusOn().
 */
public abstract class BaseActivity extends AppCompatActivity {
    protected Context mContext;
    /** Set in setLightTitle() for screens with a light title bar: the status bar icons turn dark. */
    protected boolean isLightTitle;
    private Toolbar mToolbar;
    /** The base toolbar and the line under it (null without the base toolbar). */
    protected Toolbar mBaseToolBar;
    protected View mToolbarlineview;
    private Unbinder mUnbinder;
    private LoadingAlertDialog mProgressDialog;
    private boolean mToastEnable = true;
    private boolean mOnBus;
    /** Whether the screen shows its own loading view while its content loads. */
    protected boolean isAddLoadingView;

    public abstract int getContentLayoutId();

    public abstract void initView();

    public abstract void onCreate(Bundle savedInstanceState, View contentView);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setLightTitle();
        onPreContentView();
        View content;
        if (showBaseToolbar()) {
            setContentView(R.layout.activity_base);
            mToolbar = findViewById(R.id.base_toolbar);
            mToolbar.setTitle(getTitle());
            mToolbar.setNavigationOnClickListener(v -> onBackPressed());
            mBaseToolBar = mToolbar;
            mToolbarlineview = findViewById(R.id.base_toolbar_line);
            ViewGroup container = findViewById(R.id.base_content);
            content = getLayoutInflater().inflate(getContentLayoutId(), container, false);
            container.addView(content);
        } else {
            setContentView(getContentLayoutId());
            content = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        }
        setStatusBar(content);
        mUnbinder = ButterKnife.bind(this);
        onPostContentView();
        initView();
        onCreate(savedInstanceState, content);
        initData(savedInstanceState);
        if (isEventBusOn()) {
            BusProvider.getInstance().register(this);
            mOnBus = true;
        }
    }

    private void setStatusBar(View content) {
        int flags = 0;
        if (isLightTitle && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        if (autoStatusBarHeight()) {
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
            int height = id > 0 ? getResources().getDimensionPixelSize(id) : 0;
            content.setPadding(content.getPaddingLeft(), content.getPaddingTop() + height,
                    content.getPaddingRight(), content.getPaddingBottom());
        }
        getWindow().getDecorView().setSystemUiVisibility(flags);
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        if (mToolbar != null) {
            mToolbar.setTitle(title);
        }
    }

    /** Shows the toolbar's back button, which goes back. */
    public void enabledBackButton() {
        mToolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
    }

    /** Sets the toolbar's title and its colour. */
    public void setToolbarTitle(int resId, int color) {
        mToolbar.setTitle(resId);
        mToolbar.setTitleTextColor(color);
    }

    /** Sets isLightTitle for screens with a light title bar. */
    public void setLightTitle() {
    }

    /** Runs before the content view is set. */
    public void onPreContentView() {
    }

    public void setAddLoadingView(boolean addLoadingView) {
        isAddLoadingView = addLoadingView;
    }

    /** Runs after onCreate(Bundle, View): loads the screen's data. */
    protected void initData(Bundle savedInstanceState) {
    }

    /** Lays the content out under a transparent status bar. */
    public void setStatusBarTransparent() {
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    public void showSoftInputView(View view) {
        view.requestFocus();
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public void hideSoftInputView(View view) {
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /** Runs once the content view is set and bound, before initView(). */
    public void onPostContentView() {
    }

    /** Whether the content shows under the base toolbar, which has the title and a back button. */
    public boolean showBaseToolbar() {
        return true;
    }

    /** Whether the content is laid out under a transparent status bar, padded by its height. */
    public boolean autoStatusBarHeight() {
        return false;
    }

    /** Whether this screen gets bus events, in its @Subscribe onMainEvent, while it lives. */
    protected boolean isEventBusOn() {
        return false;
    }

    public void onMainEvent(EventModel event) {
    }

    public <T extends View> T getViewById(int id) {
        return findViewById(id);
    }

    public void toastShort(int resId) {
        toastShort(getString(resId));
    }

    public void toastShort(String msg) {
        if (mToastEnable && !TextUtils.isEmpty(msg)) {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }
    }

    /** Turns this screen's toastShort messages on or off. */
    public void toastEnable(boolean enable) {
        mToastEnable = enable;
    }

    public void showProgressDialog(String msg) {
        dimissProgressDialog();
        if (!isFinishing()) {
            mProgressDialog = new LoadingAlertDialog(this, msg);
            mProgressDialog.show();
        }
    }

    public void dimissProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    /**
     * When nobody is signed in, shows msg and opens the sign-in screen, which posts afterLoginEvent
     * once signed in; returns whether it did.
     */
    public boolean needLogin(String msg, int afterLoginEvent) {
        return needLogin(this, msg, afterLoginEvent);
    }

    static boolean needLogin(Context context, String msg, int afterLoginEvent) {
        if (UserManager.getUser() != null) {
            return false;
        }
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
        context.startActivity(new Intent(context, MobileSignInActivity.class)
                .putExtra(MobileSignInActivity.ARG_AFTER_LOGIN_EVENT, afterLoginEvent));
        return true;
    }

    /** Sends the analytics event eventName with its type and, when not -1, its position. */
    public void sendPointSc(String eventName, String type, int position) {
        try {
            JSONObject properties = new JSONObject();
            properties.put("type", type);
            if (position != -1) {
                properties.put("position", position);
            }
            SensorsDataAPI.sharedInstance().track(eventName, properties);
        } catch (JSONException e) {
            JLog.e("sendPointSc " + e);
        }
    }

    /** Reports a social (Facebook, Google+, Twitter) login; callBack gets the first-login reward text. */
    public void firstLoginApi(LoginCallBack callBack) {
        firstLogin("sns", callBack);
    }

    /** Reports a phone login; callBack gets the first-login reward text. */
    public void firstLoginApiPhone(LoginCallBack callBack) {
        firstLogin("phone", callBack);
    }

    /** success with data.text when the server's error is 0 and the text is not empty, else fail. */
    private void firstLogin(String loginType, LoginCallBack callBack) {
        FirstLoginTask task = new FirstLoginTask(this, loginType);
        task.setSimpleCallback(new SimpleCallback() {
            @Override
            public void onSuccess(String body) {
                try {
                    JSONObject json = new JSONObject(body);
                    JSONObject data = json.optJSONObject("data");
                    String text = data == null ? "" : data.optString("text");
                    if (json.optInt("error", -1) == 0 && !TextUtils.isEmpty(text)) {
                        callBack.success(text);
                        return;
                    }
                } catch (JSONException e) {
                    JLog.e("firstLogin " + e);
                }
                callBack.fail();
            }

            @Override
            public void onFail(String msg, int code) {
                callBack.fail();
            }
        });
        task.execute();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    protected void onDestroy() {
        if (mOnBus) {
            BusProvider.getInstance().unregister(this);
            mOnBus = false;
        }
        dimissProgressDialog();
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
        super.onDestroy();
    }
}
