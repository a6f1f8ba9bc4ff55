package ph.com.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.dueeeke.videoplayer.player.IjkVideoView;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.List;

import ph.com.base.BaseActivity;
import ph.com.beldelix.AdLoadNewsUtils;
import ph.com.beldelix.CustomDialog;
import ph.com.ixtero.INetworkTask;
import ph.com.ixtero.task.NewsCoinTask;
import ph.com.landerix.NewsAdvertise;
import ph.com.landerix.NewsContent;
import ph.com.landerix.jifen.CoinEntity;
import ph.com.manager.UserManager;
import ph.com.torverix.R;

/**
 * Base of the story screens: the bottom ads under a story, the Lottie animations of its buttons,
 * the coins a like or a share earns, and the report of a push that opened it.
 */
public abstract class BaseAdNewsActivity extends BaseActivity {
    protected String tabName;
    protected IjkVideoView currentAdIjkView;
    private View[] mAdLines = {};

    /** Told when a bottom ad has loaded. */
    public interface AdLoadCallBack {
        void loadSuccess();
    }

    /** The lines that set the bottom ads apart: they show once an ad has loaded. */
    public void setAdLine(View... lines) {
        mAdLines = lines;
    }

    public void initMediaAd(NewsContent content, RelativeLayout container, AdLoadCallBack callBack) {
        loadBottomAd(this, content, "media", container, tabName, () -> {
            showAdLines();
            callBack.loadSuccess();
        });
    }

    public void initDJTBannerAd(NewsContent content, RelativeLayout container) {
        loadBottomAd(this, content, "djt", container, tabName, this::showAdLines);
    }

    public void initFacebookBannerAd(NewsContent content, RelativeLayout container) {
        loadBottomAd(this, content, "facebook", container, tabName, this::showAdLines);
    }

    public void initGoogleBannerAd2(NewsContent content, RelativeLayout container) {
        loadBottomAd(this, content, "google", container, tabName, this::showAdLines);
    }

    public void initMediationAd(NewsContent content, RelativeLayout container) {
        loadBottomAd(this, content, "mediation", container, tabName, this::showAdLines);
    }

    private void showAdLines() {
        for (View line : mAdLines) {
            if (line != null) {
                line.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Loads the story's bottom ad into container when the story's advertise names this network,
     * and tells callBack once it shows.
     */
    public static void loadBottomAd(Context context, NewsContent content, String network, RelativeLayout container,
                                    String tabName, AdLoadCallBack callBack) {
        NewsAdvertise advertise = content == null ? null : content.getAdvertise();
        if (container == null || advertise == null || !network.equals(advertise.getAds_type())) {
            return;
        }
        AdLoadNewsUtils.getInstance().buildMediationAds(context.getApplicationContext(), true, tabName, -1,
                new AdLoadNewsUtils.AdNewsLoadCallBack() {
                    @Override
                    public void adLoadSuccess(View view, int index) {
                        container.removeAllViews();
                        container.addView(view);
                        callBack.loadSuccess();
                    }

                    @Override
                    public void adLoadFail(String error) {
                    }
                });
    }

    /** Plays the Lottie animation of the asset in view. */
    public static void showLottieView(String asset, LottieAnimationView view) {
        if (view != null) {
            view.setAnimation(asset);
            view.playAnimation();
        }
    }

    public static void showFollowLottieView(LottieAnimationView view) {
        showLottieView("animationfw/follow_view.json", view);
    }

    public static void showFollowingLottieView(LottieAnimationView view) {
        showLottieView("animationfw/following.json", view);
    }

    public void likeNewsCoin(String nid) {
        newsCoin(this, nid, "like", this::showCoinTipsDialog);
    }

    public void shareNewsCoin(String nid) {
        newsCoin(this, nid, "share", this::showCoinTipsDialog);
    }

    /** Asks the news API for the coins that the signed-in user's action (like, share) on a story earns; shown gets their text. */
    public static void newsCoin(Context context, String nid, String type, Shown shown) {
        if (UserManager.getUser() == null) {
            return;
        }
        new NewsCoinTask(context, nid, type).execute(new INetworkTask.ResponseListener<CoinEntity>() {
            @Override
            public void onSuccess(List<CoinEntity> list, int code) {
                if (!list.isEmpty() && !TextUtils.isEmpty(list.get(0).getText())) {
                    shown.show(list.get(0).getText());
                }
            }

            @Override
            public void onFailed(String msg, int code) {
            }
        });
    }

    /** Shows a text, e.g. the coins earned. */
    public interface Shown {
        void show(String text);
    }

    /** Shows the coins text in a dialog; nothing when it is empty. */
    public void showCoinTipsDialog(String text) {
        if (TextUtils.isEmpty(text) || isFinishing()) {
            return;
        }
        CustomDialog dialog = new CustomDialog(this, R.layout.dialog_coin_tips, R.style.myDialogTheme1);
        ((TextView) dialog.findViewById(R.id.coin_tips_text)).setText(text);
        dialog.findViewById(R.id.coin_tips_ok).setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    /** Reports that a push about the story id, with its title, opened this screen. */
    public void sendClickNotification(String id, String title) {
        Bundle data = new Bundle();
        data.putString("message_title", title);
        data.putString("content_id", id);
        FirebaseAnalytics.getInstance(this).logEvent("data_message_opens", data);
    }
}
