package ph.com.ui;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.dueeeke.videoplayer.player.VideoViewManager;
import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import java.util.ArrayList;
import java.util.List;
import ph.com.appflyer.AppFlyerEvent;
import ph.com.landerix.NewsContent;
import ph.com.landerix.NewsEntity;
import ph.com.landerix.wemedia.ContentRecommendEntity;
import ph.com.landerix.wemedia.WeiBoEntity;
import ph.com.eventbus.BusProvider;
import ph.com.eventbus.EventModel;
import ph.com.sellelin.analytics.AppAnalytics;
import ph.com.manager.KeyboardWatcher;
import ph.com.manager.NewsDBManager;
import ph.com.ixtero.task.DisLikeTask;
import ph.com.ixtero.task.LikeNewsTask;
import ph.com.torverix.R;
import ph.com.tagview.TagContainerLayout;
import ph.com.tagview.TagTextView;
import ph.com.beldelix.AdLoadRecommendUtils;
import ph.com.beldelix.AdsNewUtils;
import ph.com.beldelix.DisplayUtils;
import ph.com.beldelix.ShenCePointUtils;
import ph.com.widget.KmWebView;

/**
 * Detail screen for a we-media post: web body, up to five tags, like/dislike toggles and a
 * recommendation list with ads mixed in.
 */
public class WeMediaDetailActivity extends BaseAdNewsActivity implements KeyboardWatcher.OnKeyboardToggleListener, TextView.OnEditorActionListener {

    protected NewsContent mNewsContent;
    @BindView(R.id.longMediaContent)
    KmWebView mKmWebView;
    @BindView(R.id.commonnews_taglayout)
    TagContainerLayout mTagLayout;

    private VideoViewManager mVideoViewManager;
    @BindView(R.id.commonnews_like_iconfont)
    ImageView mLikeIconfont;
    @BindView(R.id.commonnews_unlike_iconfont)
    ImageView mIconUnLike;
    @BindView(R.id.lottieViewZan)
    LottieAnimationView lottieAnimationViewZan;
    @BindView(R.id.lottieView_unlike)
    LottieAnimationView lottieAnimationViewUnlike;
    @BindView(R.id.basenewsfragment_recommend_lv)
    ListView mRecommendListView;

    private NewsEntity mNewsEntity;
    private int mNewsListPosition = 0;
    private WeiBoEntity weiBoEntity;
    protected String mNid;
    /**
     * mIsLike and mIsDisLke hold 0 or 1, and each toggle below leaves at most one of them at 1.
     */
    private int mIsLike = 0;
    private int mIsDisLke = 0;
    /**
     * Set to 1 for a like and 2 for taking a like back; it is sent with event 22 so listeners can
     * tell the two apart.
     */
    private int clickLikeType;

    private AdLoadRecommendUtils adsRecommendUtils;
    private NewsEntity cacheNewsEntity;

    private List<NewsEntity> recommendList = new ArrayList<>();

    @BindView(R.id.tv_like_count)
    TextView mLikeCount;

    @BindView(R.id.tv_unlike_count)
    TextView mUnLikeCount;

    public void filterAdView(List<NewsEntity> newsEntityArray) {
        if (isFinishing()) {
            return;
        }
        // Both helpers are created before the null-list return, so loadMediationAds can rely on
        // adsRecommendUtils existing once this method has run.
        if (adsRecommendUtils == null) {
            adsRecommendUtils = new AdLoadRecommendUtils();
        }
        if (cacheNewsEntity == null) {
            cacheNewsEntity = new NewsEntity();
        }
        if (newsEntityArray == null) {
            return;
        }
        boolean isLoadAd = false;
        for (final NewsEntity newsEntity : newsEntityArray) {
            // Every entity needs a non-null ads type, because trim() on null throws; an empty type
            // means a plain news item.
            String adType = newsEntity.getAds_type().trim();
            if (!TextUtils.isEmpty(adType)) {
                isLoadAd = true;
                newsEntity.setNewsType("AD");
                // 0: self, 1: facebook, 2: google, 3: mediation
                int adTypeIndex = -1;
                // Only these four strings map to an index. Any other value stays at -1, so neither
                // branch below runs for that item.
                switch (adType) {
                    case "self":
                        adTypeIndex = 0;
                        break;
                    case "facebook":
                        adTypeIndex = 1;
                        break;
                    case "google":
                        adTypeIndex = 2;
                        break;
                    case "mediation":
                        adTypeIndex = 3;
                        break;
                }
                if (adTypeIndex == 0 || adTypeIndex == 1 || adTypeIndex == 2) {
                    newsEntity.setNewsType("AD");
                    newsEntity.setType(adType);
                    // cacheNewsEntity is a single shared object, so with several ad items each
                    // callback caches whichever item's fields were written last.
                    cacheNewsEntity.setAds_type(newsEntity.getAds_type());
                    cacheNewsEntity.setAds_id(newsEntity.getAds_id());
                    cacheNewsEntity.setBackground_color(newsEntity.getBackground_color());
                    // Success and failure both refresh the list, so the recommendations appear
                    // whether or not the ad loads.
                    adsRecommendUtils.cacheRecommendAd(newsEntity, getApplicationContext(), tabName, false, new AdLoadRecommendUtils.AdViewCallBack() {
                        @Override
                        public void loadAdSuccess() {
                            if (isFinishing()) {
                                return;
                            }
                            initRecommendAdapter(newsEntityArray);
                            cacheRecommendAd(cacheNewsEntity, tabName);
                        }

                        @Override
                        public void loadFail(String msg) {
                            if (isFinishing()) {
                                return;
                            }
                            initRecommendAdapter(newsEntityArray);
                            cacheRecommendAd(cacheNewsEntity, tabName);
                        }
                    });
                } else if (adTypeIndex == 3) {
                    List<ContentRecommendEntity> recommendMediation = AdsNewUtils.getInstance().getRecommendMediation();
                    if (null != recommendMediation && !recommendMediation.isEmpty()) {
                        // This is a fresh list, so the removals in loadMediationAds never shrink
                        // the configured mediation list.
                        List<NewsEntity> tempInfoFlowMediationList = new ArrayList<>();
                        for (ContentRecommendEntity contentEntity : recommendMediation) {
                            NewsEntity adModel = new NewsEntity();
                            adModel.setAds_id(contentEntity.getAds_id());
                            adModel.setAds_type(contentEntity.getAds_type());
                            adModel.setBackground_color(contentEntity.getBackground_color());
                            tempInfoFlowMediationList.add(adModel);
                        }
                        // The sources are tried in configured order, one at a time, until one
                        // loads.
                        loadMediationAds(tempInfoFlowMediationList, newsEntity);
                    } else {
                        initRecommendAdapter(newsEntityArray);
                    }
                }
            }
        }
        if (!isLoadAd) {
            initRecommendAdapter(newsEntityArray);
        }
    }

    /**
     * Waterfall: load the head source; on failure drop it and recurse. An empty list ends the
     * chain by showing recommendList with no ad.
     */
    private void loadMediationAds(List<NewsEntity> infoFlowMediationList, final NewsEntity newsEntity) {
        if (isFinishing()) {
            return;
        }
        if (infoFlowMediationList.isEmpty()) {
            initRecommendAdapter(recommendList);
            return;
        }
        NewsEntity adEntity = infoFlowMediationList.get(0);
        if (null != adEntity && !TextUtils.isEmpty(adEntity.getAds_id())) {
            if (null == cacheNewsEntity) {
                cacheNewsEntity = new NewsEntity();
            }

            newsEntity.setAds_id(adEntity.getAds_id());
            newsEntity.setAds_type(adEntity.getAds_type());
            newsEntity.setNewsType("AD");
            newsEntity.setBackground_color(adEntity.getBackground_color());

            cacheNewsEntity.setAds_type(adEntity.getAds_type());
            cacheNewsEntity.setAds_id(adEntity.getAds_id());
            cacheNewsEntity.setBackground_color(adEntity.getBackground_color());

            adsRecommendUtils.cacheRecommendAd(newsEntity, getApplicationContext(), tabName, false, new AdLoadRecommendUtils.AdViewCallBack() {
                @Override
                public void loadAdSuccess() {
                    if (isFinishing()) {
                        return;
                    }
                    initRecommendAdapter(recommendList);
                    cacheRecommendAd(cacheNewsEntity, tabName);
                }

                @Override
                public void loadFail(String msg) {
                    if (isFinishing()) {
                        return;
                    }
                    // try the next mediation source
                    if (!infoFlowMediationList.isEmpty()) {
                        infoFlowMediationList.remove(0);
                        loadMediationAds(infoFlowMediationList, newsEntity);
                    } else {
                        initRecommendAdapter(recommendList);
                    }
                }
            });
        }
    }

    public void showRecommend(List<NewsEntity> result) {
        if (result != null && result.size() > 0 && mRecommendListView != null) {
            // The list is shown at once without ads; filterAdView refreshes it again as ads
            // resolve.
            mRecommendListView.setVisibility(View.VISIBLE);
            initRecommendAdapter(result);
            filterAdView(recommendList);
        }
    }

    public void showTags(NewsEntity newsEntity) {
        if (newsEntity == null || mTagLayout == null) {
            return;
        }
        String[] tags = newsEntity.getTags();
        // Capped at five tags. For example, eight tags show only the first five; five or fewer are
        // shown as they are.
        String[] newTag = new String[5];
        if (tags != null && tags.length > 0) {
            mTagLayout.setVisibility(View.VISIBLE);
            mTagLayout.removeAllTags();
            if (tags.length > 5) {
                System.arraycopy(tags, 0, newTag, 0, 5);
                for (String tag : newTag) {
                    mTagLayout.addTag(tag);
                }
            } else {
                for (String tag : tags) {
                    mTagLayout.addTag(tag);
                }
            }

            // Tapping a tag opens search with that tag as the keyword and records the click for
            // analytics.
            mTagLayout.setOnTagClickListener(new TagTextView.OnTagClickListener() {
                @Override
                public void onTagClick(TagTextView tagView, int postion, String tag) {
                    Intent intent = new Intent(WeMediaDetailActivity.this, SearchActivityV2.class);
                    intent.putExtra(SearchActivityV2.KEY_WORD, tag);
                    WeMediaDetailActivity.this.startActivity(intent);
                    overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
                    new AppAnalytics.EventBuilder()
                            .setCategory("Content_Page")
                            .setAction("tag_click")
                            .setName(tag)
                            .build();
                    AppFlyerEvent.trackTagClick(tag);
                }

                @Override
                public void onTagLongClick(TagTextView tagView, int postion, String tag) {

                }
            });
        }
    }

    /**
     * Logs the Facebook "rated" event. The rating goes in as the value to sum, and the max rating
     * goes in as a parameter.
     */
    public void logRatedEvent(String type, String contentId, int max, double rating) {
        Bundle params = new Bundle();
        params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, type);
        params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, contentId);
        params.putInt(AppEventsConstants.EVENT_PARAM_MAX_RATING_VALUE, max);
        AppEventsLogger logger = AppEventsLogger.newLogger(this);
        logger.logEvent(AppEventsConstants.EVENT_NAME_RATED, rating, params);
    }

    private void clickLikeThisNews() {
        // Without loaded content nothing is toggled; the content is fetched and the user has to
        // tap again.
        if (mNewsContent == null) {
            loadNewsContent();
        } else {
            if (mIsLike > 0) {
                clickLikeType = 2;
                mIsLike = 0;
                mIsDisLke = 0;
                mNewsContent.setDislike_status(mIsDisLke);
                mNewsContent.setLike_status(mIsLike);
                llLike.setSelected(false);
                mLikeIconfont.setSelected(false);
                mLikeCount.setTextColor(DisplayUtils.getColor(R.color.text_color_999));
                showLottieView("animationlike/likeanimatenormal.json", lottieAnimationViewZan);
                new LikeNewsTask(mContext, mNewsEntity, 0).execute();
                // Counts change locally only while they are at most 999. Above that the stored
                // number is left as is and shown as "999+".
                if (mNewsContent.getLike_count() <= 999) {
                    // Clamped at zero, so a count of 0 stays 0 rather than going to -1.
                    mNewsContent.setLike_count(mNewsContent.getLike_count() - 1 < 0 ? 0 : mNewsContent.getLike_count() - 1);
                    mLikeCount.setText("" + (mNewsContent.getLike_count() < 0 ? 0 : mNewsContent.getLike_count()));
                    text_wemedia_detail_zan.setText("" + mNewsContent.getLike_count());
                }
                NewsDBManager.get().updateNewsEntityLike(mNewsEntity, false);
                text_wemedia_detail_zan.setText("" + (mNewsContent.getLike_count() - 1));
                BusProvider.getInstance().post(new EventModel(15, mNid, false));
                sendshencepointcontentPageInteractionaction("dislike");
            } else {
                clickLikeType = 1;
                llDisLike.setSelected(false);
                mIconUnLike.setSelected(false);
                llLike.setSelected(true);
                mLikeIconfont.setSelected(true);
                mLikeCount.setTextColor(DisplayUtils.getColor(R.color.colorPrimary));
                mUnLikeCount.setTextColor(DisplayUtils.getColor(R.color.text_color_999));
                showLottieView("animationlike/nolikenormal.json", lottieAnimationViewUnlike);
                showLottieView("animationlike/likeanimate.json", lottieAnimationViewZan);
                new LikeNewsTask(mContext, mNewsEntity, 1).execute();
                // Example: 999 likes plus one gives 1000, which the check after this branch shows
                // as "999+".
                if (mNewsContent.getLike_count() <= 999) {
                    if (mIsLike == 0) {
                        mNewsContent.setLike_count(mNewsContent.getLike_count() + 1);
                        mLikeCount.setText("" + (mNewsContent.getLike_count() < 0 ? 0 : mNewsContent.getLike_count()));
                        text_wemedia_detail_zan.setText("" + mNewsContent.getLike_count());
                    }
                }
                if (mNewsContent.getDislike_count() <= 999) {
                    // Liking clears an earlier dislike, so its count drops by one.
                    if (mIsDisLke == 1) {
                        mNewsContent.setDislike_count(mNewsContent.getDislike_count() - 1 < 0 ? 0 : mNewsContent.getDislike_count() - 1);
                        mUnLikeCount.setText("" + (mNewsContent.getDislike_count() < 0 ? 0 : mNewsContent.getDislike_count()));
                    }
                }
                AppFlyerEvent.trackLikeNews(mNid);
                new AppAnalytics.EventBuilder()
                        .setCategory("Content_Page")
                        .setAction("story_like")
                        .setName(mNid)
                        .build();

                // The state is switched only after the count updates, because those checks read
                // the previous like/dislike state.
                mIsLike = 1;
                mIsDisLke = 0;
                mNewsContent.setDislike_status(mIsDisLke);
                mNewsContent.setLike_status(mIsLike);
                NewsDBManager.get().updateNewsEntityLike(mNewsEntity, true);

                BusProvider.getInstance().post(new EventModel(15, mNid, true));
                sendshencepointcontentPageInteractionaction("like");
                text_wemedia_detail_zan.setText("" + mNewsContent.getLike_count());

                likeNewsCoin(mNid);

                logRatedEvent("like", mNewsEntity.getNid(), 1, 1.0);
            }

            // Applies to both branches. The dislike count is not capped to "999+" here.
            if (mNewsContent.getLike_count() > 999) {
                mLikeCount.setText("999+");
            }

            // Event 22 carries the feed id, the new like count as a string and clickLikeType, so a
            // feed list can sync this item.
            if (weiBoEntity != null) {
                BusProvider.getInstance().post(new EventModel(22, weiBoEntity.getFeed_id(), mNewsContent.getLike_count() + "", clickLikeType));
            }
        }
    }

    @BindView(R.id.text_wemedia_detail_zan)
    TextView text_wemedia_detail_zan;

    @BindView(R.id.ll_like)
    LinearLayout llLike;

    @BindView(R.id.ll_dislike)
    LinearLayout llDisLike;

    private void clickDisLikeThisNews() {
        // As with likes, the first tap on unloaded content only triggers loading.
        if (mNewsContent == null) {
            loadNewsContent();
        } else {
            // Any dislike tap, whether set or cancel, returns the like count to the neutral
            // colour.
            mLikeCount.setTextColor(DisplayUtils.getColor(R.color.text_color_999));
            if (mIsDisLke > 0) {
                mIsDisLke = 0;
                mIsLike = 0;
                mLikeIconfont.setSelected(false);
                llDisLike.setSelected(false);
                showLottieView("animationlike/nolikenormal.json", lottieAnimationViewUnlike);
                mUnLikeCount.setTextColor(DisplayUtils.getColor(R.color.like_normal_color));
                // mIsDisLke is already 0 here, so the task is sent "0" to cancel the dislike.
                new DisLikeTask(mContext, mNewsEntity.getNid(), mIsDisLke + "").execute();
                if (mNewsContent.getDislike_count() <= 999) {
                    mNewsContent.setDislike_count(mNewsContent.getDislike_count() - 1 < 0 ? 0 : mNewsContent.getDislike_count() - 1);
                    mUnLikeCount.setText("" + (mNewsContent.getDislike_count() >= 0 ? mNewsContent.getDislike_count() : 0));
                }
                mNewsContent.setDislike_status(mIsDisLke);
                mNewsContent.setLike_status(mIsLike);

                sendshencepointcontentPageInteractionaction("unlikecancel");

            } else {
                showLottieView("animationlike/nolike.json", lottieAnimationViewUnlike);
                showLottieView("animationlike/likeanimatenormal.json", lottieAnimationViewZan);

                mUnLikeCount.setTextColor(0xFF2690E9);
                mLikeIconfont.setSelected(false);
                llLike.setSelected(false);
                mIconUnLike.setSelected(true);
                llDisLike.setSelected(true);
                if (mNewsContent.getDislike_count() <= 999) {
                    if (mIsDisLke == 0) {
                        mNewsContent.setDislike_count(mNewsContent.getDislike_count() + 1);
                        mUnLikeCount.setText("" + (mNewsContent.getDislike_count() < 0 ? 0 : mNewsContent.getDislike_count()));
                    }
                }

                if (mNewsContent.getLike_count() <= 999) {
                    // Disliking clears an earlier like, so the like count drops by one.
                    if (mIsLike == 1) {
                        mNewsContent.setLike_count(mNewsContent.getLike_count() - 1 < 0 ? 0 : mNewsContent.getLike_count() - 1);
                        mLikeCount.setText("" + (mNewsContent.getLike_count() < 0 ? 0 : mNewsContent.getLike_count()));
                        text_wemedia_detail_zan.setText("" + mNewsContent.getLike_count());
                    }
                }

                if (mNewsContent.getDislike_count() > 999) {
                    mUnLikeCount.setText("999+");
                }

                // The state is set after the count checks above, because they read the previous
                // state.
                mIsDisLke = 1;
                mIsLike = 0;

                new DisLikeTask(mContext, mNewsEntity.getNid(), mIsDisLke + "").execute();
                mNewsContent.setDislike_status(mIsDisLke);
                mNewsContent.setLike_status(mIsLike);

                new AppAnalytics.EventBuilder()
                        .setCategory("Content_Page")
                        .setAction("story_dislike")
                        .setName(mNewsEntity.getNid())
                        .build();
                AppFlyerEvent.trackContentPageDisLike(mNewsEntity.getNid());
                NewsDBManager.get().updateNewsEntityLike(mNewsEntity, false);

                ShenCePointUtils.sendShenCePointNewsEntity("Content_Page_unlike", mNewsEntity);

                // Position -1 requires weiBoEntity to be set, since its feed id is read without a
                // null check.
                if (mNewsListPosition == -1) {
                    BusProvider.getInstance().post(new EventModel(15, weiBoEntity.getFeed_id(), false));
                } else {
                    // For other positions, only video cards post event 12 with their list
                    // position.
                    if ("card_video".equals(mNewsEntity.getType())) {
                        BusProvider.getInstance().post(new EventModel(12, mNewsListPosition, false));
                    }
                }

                sendshencepointcontentPageInteractionaction("unlike");

            }
            if (weiBoEntity != null) {
                // Both set and cancel post type 2 here, with the current like count.
                BusProvider.getInstance().post(new EventModel(22, weiBoEntity.getFeed_id(), mNewsContent.getLike_count() + "", 2));
            }
        }
    }

    private int getContentHeight() {
        // Screen height minus two action bars and the status bar. Example: 1920 - 2*168 - 72 =
        // 1512 px.
        int height = DisplayUtils.getScreenHeight(this) - (DisplayUtils.getActionBarHeight() * 2) - DisplayUtils.getStatusBarHeight();
        return height;
    }

    @Override
    public void onBackPressed() {
        // The video player gets the back press first, for example to leave full screen. The
        // activity only closes if the player does not consume it.
        if (mVideoViewManager.onBackPressed()) return;
        backToMain();
    }


    /**
     * Only img elements already in the page get the handler, so this must run after the page has
     * loaded. Clicks call openImage on the JavaScript interface registered as "imagelistener".
     */
    private void addImageClickListner() {
        if (mKmWebView == null) {
            return;
        }
        mKmWebView.loadUrl("javascript:(function(){" +
                "var objs = document.getElementsByTagName(\"img\"); " +
                "for(var i=0;i<objs.length;i++)  " +
                "{    " +
                "objs[i].onclick=function()    " +
                "  {          " +
                "window.imagelistener.openImage(this.src, this.id);      " +
                "}  " +
                "}" +
                "})()");
    }

    /**
     * Same script as above, for a web view other than mKmWebView.
     */
    private void addImageClickListner(KmWebView kmWebView) {
        if (kmWebView == null) {
            return;
        }
        kmWebView.loadUrl("javascript:(function(){" +
                "var objs = document.getElementsByTagName(\"img\"); " +
                "for(var i=0;i<objs.length;i++)  " +
                "{    " +
                "objs[i].onclick=function()    " +
                "  {          " +
                "window.imagelistener.openImage(this.src, this.id);      " +
                "}  " +
                "}" +
                "})()");
    }

    /**
     * Each element is wired in its own loadUrl call, so a page without 'more' still gets the
     * 'icon' handler. A missing id makes that script throw on null.
     */
    private void addMoreClickLister() {
        if (mKmWebView == null) {
            return;
        }
        mKmWebView.loadUrl("javascript:(function(){" +
                "var id = document.getElementById('more'); " +
                "id.onclick = function(){window.imagelistener.setFollowing();    }  " +
                "})()");
        mKmWebView.loadUrl("javascript:(function(){" +
                "var id = document.getElementById('icon'); " +
                "id.onclick = function(){window.imagelistener.backBloggerList();    }  " +
                "})()");
    }

}
