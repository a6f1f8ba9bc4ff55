/*
 * Shows toasts and an in-activity banner. Every toast path runs its work through onMain, which
 * runs it at once on the main thread and otherwise posts it to HandlerUtil.sUiHandler, so callers
 * on any thread get the same result. The plain toasts use the application context from
 * KmApplication. The custom-layout toasts share show(), which inflates one layout, tints its text
 * background with a colour resource, and centres a short toast. showTopMessage does not go through
 * onMain: it touches the activity's views directly, so it must be called on the main thread.
 */
package ph.com.beldelix;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import ph.com.torverix.KmApplication;
import ph.com.torverix.R;

/** Toasts, callable from any thread. The custom-layout ones are coloured by kind. */
public class ToastUtil {
    /**
     * How long the banner stays before it removes itself: 3000 ms, unless a tap removes it sooner.
     */
    private static final long TOP_MESSAGE_MS = 3000;

    public static void showShort(String msg) {
        onMain(() -> Toast.makeText(KmApplication.getContext(), msg, Toast.LENGTH_SHORT).show());
    }

    public static void showShort(int resId) {
        // The string is resolved on the caller's thread, and then the shown text goes through
        // onMain like any other toast.
        showShort(KmApplication.getContext().getString(resId));
    }

    public static void showLong(String msg) {
        showLongToast(msg);
    }

    public static void showCustomLayout(Context context, String msg) {
        // The caller's context is swapped for its application context, so the queued toast does
        // not keep an activity alive.
        show(context.getApplicationContext(), msg, R.color.toast_normal);
    }

    /** A reward message, e.g. the coins a story earned. */
    public static void showRewardCustomLayout(String msg) {
        show(KmApplication.getContext(), msg, R.color.toast_reward);
    }

    public static void showLongToast(String msg) {
        onMain(() -> Toast.makeText(KmApplication.getContext(), msg, Toast.LENGTH_LONG).show());
    }

    public static void showWarnCustomLayout(String msg) {
        show(KmApplication.getContext(), msg, R.color.toast_warn);
    }

    public static void showErrorCustomLayout(String msg) {
        show(KmApplication.getContext(), msg, R.color.toast_error);
    }

    /**
     * Shows a title and content as a banner inside the activity's view containerId for a few
     * seconds; a tap closes it. Without that view the title is toasted.
     */
    public static void showTopMessage(Activity activity, int containerId, String title, String content, String noticeType) {
        View found = activity.findViewById(containerId);
        // A missing view, or a view that is not a ViewGroup and so cannot hold the banner, falls
        // back to a short toast of the title only.
        if (!(found instanceof ViewGroup)) {
            showShort(title);
            return;
        }
        ViewGroup container = (ViewGroup) found;
        // The banner is inflated against the container for its layout params, but it is not
        // attached yet (false), so addView below controls when it appears.
        View banner = LayoutInflater.from(activity).inflate(R.layout.layout_top_message, container, false);
        ((TextView) banner.findViewById(R.id.top_message_title)).setText(title);
        ((TextView) banner.findViewById(R.id.top_message_content)).setText(content);
        // The tap and the timeout both remove the same banner. Whichever runs second finds it
        // already gone.
        banner.setOnClickListener(v -> container.removeView(banner));
        container.addView(banner);
        // The container may be hidden while it is empty, so it is made visible before the banner
        // can be seen.
        container.setVisibility(View.VISIBLE);
        container.postDelayed(() -> container.removeView(banner), TOP_MESSAGE_MS);
    }

    private static void show(Context context, String msg, int color) {
        onMain(() -> {
            // With no parent, the layout's root params are not applied. The toast uses the view
            // only for its content.
            View view = LayoutInflater.from(context).inflate(R.layout.toast_custom, null);
            TextView text = view.findViewById(R.id.toast_text);
            text.setText(msg);
            // The colour is a resource id such as R.color.toast_warn, resolved against the given
            // context at show time.
            text.setBackgroundColor(ContextCompat.getColor(context, color));
            Toast toast = new Toast(context);
            toast.setView(view);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.show();
        });
    }

    private static void onMain(Runnable runnable) {
        // The check compares loopers, so a background thread with its own looper still posts.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            HandlerUtil.sUiHandler.post(runnable);
        }
    }
}
