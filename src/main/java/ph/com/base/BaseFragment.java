/*
 * Gives the app's fragments a shared lifecycle, plus helpers for progress dialogs, permissions,
 * toasts, login checks and saving a downloaded image. Two flags share the visibility work:
 * mPrepared marks a live, bound view, and mFirstVisible marks that the first-show hook has not yet
 * run. setUserVisibleHint can arrive before the view exists, so onViewCreated repeats its check.
 * onDestroyView undoes, in reverse, what onViewCreated set up: the bus registration, the dialog
 * and the ButterKnife binding.
 */
package ph.com.base;

import android.Manifest;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import ph.com.beldelix.AppUtils;
import ph.com.beldelix.CustomDialog;
import ph.com.beldelix.HandlerUtil;
import ph.com.beldelix.ToastUtil;
import ph.com.eventbus.BusProvider;
import ph.com.eventbus.EventModel;
import ph.com.jlog.JLog;
import ph.com.manager.ThreadManager;
import ph.com.torverix.R;
import ph.com.widget.LoadingAlertDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Base of the app's fragments. Once the view of getLayoutId() is made and bound, initView() and
 * then onInit(Bundle) run, and the fragment joins the event bus when isEventBusOn(). In a pager,
 * onFirstUserVisible() runs the first time the page shows and onUserInvisible() each time it is
 * left.
 */
public abstract class BaseFragment extends Fragment {
    /**
     * One client shared by every fragment, so downloads reuse its connection pool and dispatcher
     * instead of building new ones per call.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();
    /**
     * Set in onAttach; every helper below that uses it assumes the fragment is attached.
     */
    protected Context mContext;
    private View mRootView;
    private Unbinder mUnbinder;
    private LoadingAlertDialog mProgressDialog;
    private boolean mOnBus;
    private boolean mPrepared;
    /**
     * It is never set back to true, so onFirstUserVisible runs once per fragment instance, even
     * when the view is destroyed and created again.
     */
    private boolean mFirstVisible = true;

    public abstract int getLayoutId();

    public abstract void initView();

    public abstract void onInit(Bundle savedInstanceState);

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A layout id of 0 yields no view, and the framework then skips onViewCreated; mRootView
        // stays null, so getViewById cannot be used.
        mRootView = getLayoutId() == 0 ? null : inflater.inflate(getLayoutId(), container, false);
        return mRootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding comes before initView so the subclass's bound fields are already set when it
        // runs.
        mUnbinder = ButterKnife.bind(this, view);
        initView();
        onInit(savedInstanceState);
        // mOnBus keeps a second onViewCreated on the same instance from registering twice; it is
        // cleared only in onDestroyView.
        if (isEventBusOn() && !mOnBus) {
            BusProvider.getInstance().register(this);
            mOnBus = true;
        }
        // Set only after all setup, so visibility hooks never run against a half-built view.
        mPrepared = true;
        // Catches up on a hint that came before the view existed, e.g. the first page of a pager
        // is marked visible before onCreateView runs.
        if (getUserVisibleHint() && mFirstVisible) {
            mFirstVisible = false;
            onFirstUserVisible();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Hints before onViewCreated or after onDestroyView are ignored; onViewCreated handles an
        // early visible hint itself.
        if (!mPrepared) {
            return;
        }
        // Fires on every hide while prepared, not only the first.
        if (!isVisibleToUser) {
            onUserInvisible();
        } else if (mFirstVisible) {
            mFirstVisible = false;
            onFirstUserVisible();
        }
    }

    /** The page shows for the first time (its view exists). */
    protected void onFirstUserVisible() {
    }

    /** The page has been left for another page of the pager. */
    public void onUserInvisible() {
    }

    @Override
    public void onDestroyView() {
        // Cleared first so hints arriving during teardown do not run the hooks.
        mPrepared = false;
        if (mOnBus) {
            BusProvider.getInstance().unregister(this);
            mOnBus = false;
        }
        // Closes any progress dialog so it does not outlive the view.
        dimissProgressDialog();
        // The null check covers a view that was never bound, e.g. when the layout id is 0.
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
        super.onDestroyView();
    }

    /** Whether this fragment gets bus events, in its @Subscribe onMainEvent, while its view lives. */
    protected boolean isEventBusOn() {
        return false;
    }

    public void onMainEvent(EventModel event) {
    }

    public <T extends View> T getViewById(int id) {
        // Returns null when the id is not in the inflated layout.
        return mRootView.findViewById(id);
    }

    /** url with the parameters the app's pages read: the device token and the signed-in user's token. */
    public String addToken(String url) {
        return AppUtils.addUrlParams(url, mContext);
    }

    public void finish() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /** See BaseActivity.needLogin. */
    public boolean needLogin(String msg, int afterLoginEvent) {
        return BaseActivity.needLogin(mContext, msg, afterLoginEvent);
    }

    public void showProgressDialog(String msg) {
        // Dismisses the previous dialog first, so only one is held and shown at a time.
        dimissProgressDialog();
        mProgressDialog = new LoadingAlertDialog(mContext, msg);
        mProgressDialog.show();
    }

    public void dimissProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    public void hideLoading() {
        dimissProgressDialog();
    }

    public boolean hasFileWritePermission() {
        return EasyPermissions.hasPermissions(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public boolean hasCameraPermission() {
        return EasyPermissions.hasPermissions(mContext, Manifest.permission.CAMERA);
    }

    /**
     * Downloads the image at url into the shared Pictures folder and adds it to the gallery; the
     * progress dialog closes and a toast tells the result.
     */
    public void downLoadImage(String url) {
        // The application context is taken now, so the toasts and media scan do not use the
        // fragment's context after the work ends.
        Context app = mContext.getApplicationContext();
        // The network and file work runs off the UI thread.
        ThreadManager.runThread(() -> {
            File file = null;
            try {
                file = save(url);
            } catch (IOException | RuntimeException e) {
                JLog.e("downLoadImage " + e);
            }
            // An effectively final copy is needed for the lambda below.
            File saved = file;
            HandlerUtil.sUiHandler.post(() -> {
                // Runs on the UI thread and closes the dialog whatever the result.
                dimissProgressDialog();
                if (saved == null) {
                    ToastUtil.showErrorCustomLayout(app.getString(R.string.image_save_failed));
                } else {
                    // The scan adds the new file to the media store so gallery apps list it.
                    MediaScannerConnection.scanFile(app, new String[]{saved.getPath()}, null, null);
                    ToastUtil.showCustomLayout(app, app.getString(R.string.image_saved));
                }
            });
        });
    }

    private static File save(String url) throws IOException {
        // try-with-resources closes the response on every path, including the thrown IOExceptions.
        try (Response response = CLIENT.newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            // mkdirs is tried only when the folder is missing; failure to create it aborts the
            // save.
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("no folder " + dir);
            }
            // The name is guessed from the url and the Content-Type header; FileOutputStream
            // truncates, so a file with the same name is overwritten.
            File file = new File(dir, URLUtil.guessFileName(url, null, response.header("Content-Type")));
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                // Copies in 8192-byte chunks until read returns -1 at end of stream, writing only
                // the n bytes actually read.
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
            }
            return file;
        }
    }

    public void toastShort(int resId) {
        Toast.makeText(mContext, resId, Toast.LENGTH_SHORT).show();
    }

    /** A prominent toast, e.g. for coins earned. */
    public void showSuperToast(String msg) {
        ToastUtil.showCustomLayout(mContext, msg);
    }

    /** Shows the coins text (e.g. a first-login reward) in a dialog; nothing when it is empty. */
    public void showCoinTipsDialog(String text) {
        // Empty text, a detached fragment or a finishing activity shows nothing.
        if (TextUtils.isEmpty(text) || getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        CustomDialog dialog = new CustomDialog(mContext, R.layout.dialog_coin_tips, R.style.myDialogTheme1);
        ((TextView) dialog.findViewById(R.id.coin_tips_text)).setText(text);
        // The OK button closes the dialog.
        dialog.findViewById(R.id.coin_tips_ok).setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }
}
