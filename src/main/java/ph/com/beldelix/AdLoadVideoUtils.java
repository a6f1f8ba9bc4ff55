package ph.com.beldelix;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dueeeke.videoplayer.player.IjkVideoView;

import java.util.ArrayList;
import java.util.List;

import ph.com.landerix.AdCacheEntity;
import ph.com.landerix.NewsEntity;
import ph.com.torverix.R;

/**
 * The in-stream ads of the video player (AdsSetting's video_in_stream slots). getVideoAd loads a
 * slot's native ad into an item_video_ad view (the ad in relativePic, a close button and a
 * countdown) and adds it to adVideoCacheList, from which the player screen takes it. One ad is
 * cached or loading at a time.
 */
public class AdLoadVideoUtils {
    public static final List<AdCacheEntity> adVideoCacheList = new ArrayList<>();
    private static final String[] POSITIONS = {"video_in_stream_pre", "video_in_stream_mid", "video_in_stream_behind"};
    private boolean mLoading;

    public static AdLoadVideoUtils getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Loads the ad of slot (its ads_id and ads_type) for state 0 pre-roll, 1 mid-roll or 2
     * end-roll, unless an ad is cached or loading; callBack, when given, hears the result.
     */
    public void getVideoAd(NewsEntity slot, int state, Context context, AdLoadH5ContentUtils.AdNewsLoadCallBack callBack) {
        if (mLoading || !adVideoCacheList.isEmpty()) {
            return;
        }
        mLoading = true;
        AdLoadH5ContentUtils.loadNativeAd(context, slot.getAds_type(), slot.getAds_id(), POSITIONS[state], true, new AdLoadH5ContentUtils.AdNewsLoadCallBack() {
            @Override
            public void adLoadSuccess(View view, IjkVideoView ijkVideoView) {
                mLoading = false;
                View adView = LayoutInflater.from(context).inflate(R.layout.item_video_ad, null);
                ((ViewGroup) adView.findViewById(R.id.relativePic)).addView(view,
                        new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                AdCacheEntity entity = new AdCacheEntity();
                entity.setAdId(slot.getAds_id());
                entity.setAdType(slot.getAds_type());
                entity.setAdView(adView);
                adVideoCacheList.add(entity);
                if (callBack != null) {
                    callBack.adLoadSuccess(adView, null);
                }
            }

            @Override
            public void adLoadFail(String msg) {
                mLoading = false;
                if (callBack != null) {
                    callBack.adLoadFail(msg);
                }
            }
        });
    }

    private static class Holder {
        private static final AdLoadVideoUtils INSTANCE = new AdLoadVideoUtils();
    }
}
