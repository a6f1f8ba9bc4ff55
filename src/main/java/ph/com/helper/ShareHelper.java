package ph.com.helper;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.facebookmessenger.FacebookMessenger;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.twitter.Twitter;
import ph.com.beldelix.ConfigUtil;
import ph.com.beldelix.ImageUrlUtil;
import ph.com.jlog.JLog;
import ph.com.landerix.NewsEntity;

/** Shares links on social platforms through ShareSDK. */
public class ShareHelper {
    private static final ShareHelper INSTANCE = new ShareHelper();
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public static ShareHelper instance(Context context) {
        return INSTANCE;
    }

    /**
     * Shares a link on platform 10 (Facebook), 11 (Twitter) or 25 (Facebook Messenger). callBack
     * runs on the main thread once the share is done; a cancelled or failed share doesn't call it.
     */
    public void shareUrlWithSDK(int platformType, String title, String url, String imageUrl, String text, ShareCallBack callBack) {
        String name = platformType == 10 ? Facebook.NAME
                : platformType == 11 ? Twitter.NAME
                : platformType == 25 ? FacebookMessenger.NAME : null;
        if (name == null) {
            return;
        }
        Platform.ShareParams params = new Platform.ShareParams();
        params.setTitle(title);
        params.setText(text);
        params.setUrl(url);
        params.setImageUrl(imageUrl);
        Platform platform = ShareSDK.getPlatform(name);
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform p, int action, HashMap<String, Object> res) {
                if (callBack != null) {
                    mHandler.post(callBack::callBack);
                }
            }

            @Override
            public void onError(Platform p, int action, Throwable throwable) {
                JLog.e("share " + name + " " + throwable);
            }

            @Override
            public void onCancel(Platform p, int action) {
            }
        });
        platform.share(params);
    }

    /**
     * Shares a story's link ("share_domain" followed by its nid) with its title and first photo on
     * platform 10, 11 or 25, as shareUrlWithSDK; text is the message, the title when null.
     */
    public void shareToThirtyPartyActivity(NewsEntity entity, int platformType, String text, ShareCallBack callBack) {
        String image = entity.getPhoto_url() == null || entity.getPhoto_url().isEmpty() ? null
                : ImageUrlUtil.formatThumbnailUrl(entity.getPhoto_url().get(0));
        shareUrlWithSDK(platformType, entity.getTitle(), ConfigUtil.getString("share_domain") + entity.getNid(), image,
                text == null ? entity.getTitle() : text, callBack);
    }

    public interface ShareCallBack {
        void callBack();
    }
}
