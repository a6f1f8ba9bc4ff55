/*
 * Runs a MallActivityTask and turns its result into exactly one listener call. It is success when
 * the first entity in the list has an image address, and failure in every other case.
 */
package ph.com.beldelix;

import android.content.Context;
import android.text.TextUtils;

import java.util.List;

import ph.com.ixtero.INetworkTask;
import ph.com.ixtero.task.MallActivityTask;
import ph.com.landerix.MallActivityEntity;

/** Fetches the activity behind the mall page's floating entry. */
public class MallActivityTaskUtils {

    /**
     * A single shared instance, created by the holder class the first time it is used.
     */
    public static MallActivityTaskUtils getInstance() {
        return Holder.INSTANCE;
    }

    /** loadSuccess with the activity's image, link and title; loadFail when there is none or the request failed. */
    public void loadMallActivityTask(Context context, LoadMallActivityListener listener) {
        new MallActivityTask(context).execute(new INetworkTask.ResponseListener<MallActivityEntity>() {
            @Override
            public void onSuccess(List<MallActivityEntity> list, int code) {
                // Only the first entity is looked at, and an empty list counts as having no
                // activity.
                MallActivityEntity activity = list.isEmpty() ? null : list.get(0);
                // Only the image address decides success; the jump address and title are passed on
                // as they are, even if empty.
                if (activity != null && !TextUtils.isEmpty(activity.getImage_url())) {
                    listener.loadSuccess(activity.getImage_url(), activity.getJump_url(), activity.getTitle());
                } else {
                    listener.loadFail();
                }
            }

            @Override
            public void onFailed(String msg, int code) {
                // The message and code are dropped, so the listener cannot tell a failed request
                // from the case of no activity.
                listener.loadFail();
            }
        });
    }

    public interface LoadMallActivityListener {
        void loadSuccess(String imageUrl, String jumpUrl, String title);

        void loadFail();
    }

    private static class Holder {
        private static final MallActivityTaskUtils INSTANCE = new MallActivityTaskUtils();
    }
}
