package ph.com.beldelix;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.dueeeke.videoplayer.player.IjkVideoView;

import java.util.ArrayList;
import java.util.List;

import ph.com.landerix.wemedia.Ads;
import ph.com.landerix.wemedia.InfoFlowEntity;

/**
 * The native ads between an article's text segments: the sources of config
 * ads.mediation.news_content are tried in order until one loads.
 */
public class AdLoadNewsUtils {

    public static AdLoadNewsUtils getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Loads one ad for the segment at index; callBack gets its view with that index, or the last
     * source's failure. showTitle shows the ad's headline; a click is reported at position
     * news_content_&lt;tabName&gt; (the feed tab the article came from).
     */
    public void buildMediationAds(Context context, boolean showTitle, String tabName, int index, AdNewsLoadCallBack callBack) {
        Ads.Mediation mediation = AdsNewUtils.getInstance().getMediation();
        List<InfoFlowEntity> sources = mediation == null ? null : mediation.getNews_content();
        if (sources == null || sources.isEmpty()) {
            callBack.adLoadFail("no ad source");
            return;
        }
        String position = TextUtils.isEmpty(tabName) ? "news_content" : "news_content_" + tabName;
        load(context, new ArrayList<>(sources), showTitle, position, index, callBack);
    }

    private void load(Context context, List<InfoFlowEntity> sources, boolean showTitle, String position, int index, AdNewsLoadCallBack callBack) {
        InfoFlowEntity source = sources.remove(0);
        AdLoadH5ContentUtils.loadNativeAd(context, source.getAds_type(), source.getAds_id(), position, showTitle, new AdLoadH5ContentUtils.AdNewsLoadCallBack() {
            @Override
            public void adLoadSuccess(View view, IjkVideoView ijkVideoView) {
                callBack.adLoadSuccess(view, index);
            }

            @Override
            public void adLoadFail(String msg) {
                if (sources.isEmpty()) {
                    callBack.adLoadFail(msg);
                } else {
                    load(context, sources, showTitle, position, index, callBack);
                }
            }
        });
    }

    public interface AdNewsLoadCallBack {
        void adLoadSuccess(View view, int index);

        void adLoadFail(String msg);
    }

    private static class Holder {
        private static final AdLoadNewsUtils INSTANCE = new AdLoadNewsUtils();
    }
}
