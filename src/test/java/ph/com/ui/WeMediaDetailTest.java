/*
 * Exercises WeMediaDetailActivity, opened by tapping a post in the Home feed, and drives its
 * views, dialogs and WebView through Robolectric shadows. Two posts are used, TEXT (feed id wb1)
 * and VIDEO, and tests wait with ApiTestSupport.await for the server to record follows, likes,
 * dislikes, reports, coins and rewards. Failure cases swap a route for one that throws and put the
 * returned handler back before retrying. Timed behaviour such as ads, playback and reward rings is
 * moved forward with runFor, and closeScreens separates a first visit from a second.
 */
package ph.com.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ph.com.quarevex.Pages.*;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.File;
import java.util.List;

import com.wowo.kjt.library.RoundNumberProgressBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import newsapi.NewsApiServer;
import ph.com.beldelix.AdLoadVideoUtils;
import ph.com.beldelix.ConfigUtil;
import ph.com.ixtero.ApiTestSupport;
import ph.com.ixtero.NetworkHandler;
import ph.com.ixtero.task.wemedia.FollowUserTask;
import ph.com.landerix.NewsEntity;
import ph.com.manager.AppConfig;
import ph.com.manager.NewsDBManager;
import ph.com.quarevex.Pages;
import ph.com.torverix.R;

/** The we-media post screen, opened from the Home feed, against the news API stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Pages.RecordingWebView.class)
public class WeMediaDetailTest {
    private static final String TEXT = "A morning at the Banaue rice terraces";
    private static final String VIDEO = "Riding the new Skyway extension";
    private Pages mPages;

    @Before
    public void setUp() throws Exception {
        mPages = new Pages();
    }

    @After
    public void tearDown() {
        mPages.close();
    }

    /** Taps the post in the Home feed; returns the screen that opens, once its post and author show. */
    private WeMediaDetailActivity open(String title) {
        WeMediaDetailActivity screen = openFromFeed(title);
        // Waits for the post content and a non-empty author name, so header checks do not race the
        // loads.
        ApiTestSupport.await(() -> screen.mNewsContent != null && ((TextView) screen.findViewById(R.id.profile_name)).length() > 0);
        idle();
        return screen;
    }

    /** Taps the post in the Home feed; returns the screen that opens. */
    private WeMediaDetailActivity openFromFeed(String title) {
        mPages.tapInFeed(title);
        // Does not wait for content, so offline and failed loads, where content may never arrive,
        // can use it.
        return mPages.open(WeMediaDetailActivity.class, started(WeMediaDetailActivity.class));
    }

    private Intent started(Class<? extends Activity> cls) {
        return mPages.started(cls);
    }

    @Test
    public void postShowsItsBodyAndOpensItsImages() {
        WeMediaDetailActivity a = open(TEXT);
        WebView body = a.findViewById(R.id.longMediaContent);
        // The HTML last given to loadDataWithBaseURL; the body must carry the post text and the
        // image element x_0.
        String page = shadowOf(body).getLastLoadDataWithBaseURL().data;
        assertTrue(page, page.contains("Sunrise over the rice terraces") && page.contains("id=\"x_0\""));
        // Robolectric's WebView runs no page callbacks by itself, so the test calls onPageFinished
        // to let the screen hide its loading frame.
        shadowOf(body).getWebViewClient().onPageFinished(body, null);
        assertEquals(View.GONE, a.findViewById(R.id.frameLoading).getVisibility());
        // Calls the JavaScript bridge as the page would for image x_0, which opens the image pager
        // at index 0.
        a.new JavascriptInterface(a).openImage("", "x_0");
        assertEquals(0, started(ImagePagerActivity.class).getIntExtra("imageIndex", -1));
    }

    /** Signed in after the follow tap, the post's author is followed; an author page further back follows no one. */
    @Test
    public void authorHeaderFollowAfterSignInAndAuthorPage() {
        // An author page for w1 is opened first, so it sits further back while the post, by w4, is
        // in front.
        mPages.open(WeMediaPersonCenterActivity.class, new Intent().putExtra("uId", "w1").putExtra("uName", "Manila Daily"));
        WeMediaDetailActivity a = open(TEXT);
        ApiTestSupport.await(() -> "Juan on the Road".equals(((TextView) a.findViewById(R.id.profile_name)).getText().toString()));
        assertTrue(((TextView) a.findViewById(R.id.profile_time)).getText().toString().endsWith("min ago"));
        click(a.findViewById(R.id.btn_square_media_follow));
        Intent signIn = started(MobileSignInActivity.class);
        assertEquals(62, signIn.getIntExtra(MobileSignInActivity.ARG_AFTER_LOGIN_EVENT, 0));
        // After sign-in the pending follow goes to the post's author, w4.
        NewsApiServer.User ann = mPages.signInOver(signIn, "Ann");
        ApiTestSupport.await(() -> ann.follows.contains("w4"));
        // Gives a stray follow half a second to arrive before checking that w1 was not followed.
        runFor(500);
        assertFalse(ann.follows.contains("w1"));
        // A second tap on the follow button now unfollows w4.
        click(a.findViewById(R.id.lottieFollow));
        ApiTestSupport.await(() -> !ann.follows.contains("w4"));
        click(a.findViewById(R.id.profile_img));
        assertEquals("w4", started(WeMediaPersonCenterActivity.class).getStringExtra("uId"));
    }

    /** A follow the server fails is taken back, so the next tap follows again. */
    @Test
    public void failedFollowIsTakenBack() {
        NewsApiServer.User ann = mPages.signIn("Ann");
        WeMediaDetailActivity a = open(TEXT);
        // route returns the old handler, which is restored once the failed follow has finished.
        NewsApiServer.Endpoint follow = mPages.server.route("Follow/user", req -> {
            throw new IllegalStateException("store down");
        });
        click(a.findViewById(R.id.lottieFollow));
        List<?> running = ReflectionHelpers.getField(NetworkHandler.get(), "mTasks");
        ApiTestSupport.await(() -> {
            synchronized (NetworkHandler.get()) {
                return running.stream().noneMatch(FollowUserTask.class::isInstance);
            }
        });
        mPages.server.route("Follow/user", follow);
        // Had the failed follow stayed on screen, this tap would unfollow; it follows, so the
        // follow was taken back.
        click(a.findViewById(R.id.lottieFollow));
        ApiTestSupport.await(() -> ann.follows.contains("w4"));
    }

    @Test
    public void likeDislikeAndSaveWithDownload() {
        mPages.signIn("Ann");
        WeMediaDetailActivity v = open(VIDEO);
        click(v.findViewById(R.id.ll_like));
        // The like count shows 1 at once, before the server records the like.
        assertEquals("1", ((TextView) v.findViewById(R.id.tv_like_count)).getText().toString());
        ApiTestSupport.await(() -> mPages.server.likes.get(v.mNid).size() == 1);
        click(v.findViewById(R.id.ll_dislike));
        // The dislike replaces the like on the server, leaving the likes set empty.
        ApiTestSupport.await(() -> mPages.server.dislikes.get(v.mNid).size() == 1 && mPages.server.likes.get(v.mNid).isEmpty());
        click(v.findViewById(R.id.basenewsfragment_favourite_rl));
        assertTrue(v.findViewById(R.id.basenewsfragment_favourite_download_iconfont).isSelected());
        NewsEntity saved = new NewsEntity();
        // An entity that carries only the nid is enough to look the favourite up in the database.
        saved.parseEntity("{nid:'" + v.mNid + "'}");
        assertTrue(NewsDBManager.get().isFavouriteInDB(saved));
        // Saving the video post also downloads its file as oss_video_<nid>.mp4 into the save
        // folder.
        ApiTestSupport.await(() -> new File(AppConfig.getOssVideoSaveSDir(), "oss_video_" + v.mNid + ".mp4").exists());
    }

    @Test
    public void fontSizeAndBrightness() {
        WeMediaDetailActivity a = open(TEXT);
        click(a.findViewById(R.id.image_menu));
        SeekBar size = dialog().findViewById(R.id.news_size_bar);
        // Progress 3 stores size 20 and sends changeFontSize(20) to the page body.
        shadowOf(size).getOnSeekBarChangeListener().onProgressChanged(size, 3, true);
        assertEquals("20", ConfigUtil.getString("newsContentSize"));
        assertTrue(loads(a.findViewById(R.id.longMediaContent)).contains("javascript:changeFontSize(20)"));
        SeekBar bright = dialog().findViewById(R.id.news_bright_bar);
        shadowOf(bright).getOnSeekBarChangeListener().onProgressChanged(bright, 50, true);
        assertEquals(0.5f, a.getWindow().getAttributes().screenBrightness, 0.01f);
    }

    /** Hide leaves the post's source out of later recommendations; a report dislikes the story on the server. */
    @Test
    public void recommendationsHideAndReport() {
        WeMediaDetailActivity a = open(TEXT);
        ListView list = a.findViewById(R.id.basenewsfragment_recommend_lv);
        // Waits for more than two related items, so the list has a row to open and a row to hide.
        ApiTestSupport.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
        NewsEntity first = (NewsEntity) list.getAdapter().getItem(0);
        click(list.getChildAt(0));
        // A first item with an empty tnid opens BaseArticleContent, any other opens
        // WeMediaDetailActivity; both carry the from-recommend flag.
        Intent related = started(TextUtils.isEmpty(first.getTnid()) ? BaseArticleContent.class : WeMediaDetailActivity.class);
        assertTrue(related.getBooleanExtra(WeMediaDetailActivity.ParamFromRecommend, false));
        int count = list.getAdapter().getCount();
        click(more(list));
        click(dialog().findViewById(R.id.text_sheet_hide));
        // Hide removes the row at once: count - 1.
        assertEquals(count - 1, list.getAdapter().getCount());
        ApiTestSupport.await(() -> !mPages.server.reduced.isEmpty());
        click(more(list));
        click(dialog().findViewById(R.id.text_sheet_report));
        // Report, then the fake reason, records a dislike for a story on the server.
        click(dialog().findViewById(R.id.text_fake));
        ApiTestSupport.await(() -> mPages.server.dislikes.values().stream().anyMatch(readers -> !readers.isEmpty()));
    }

    /** The "more" button of the first story row of the related posts. */
    private static View more(ListView list) {
        // No bound: row views are built by position until one has the more button, and rows
        // without it are skipped.
        for (int i = 0; ; i++) {
            View more = list.getAdapter().getView(i, null, list).findViewById(R.id.recommend_more);
            if (more != null) {
                return more;
            }
        }
    }

    @Test
    public void tagOpensSearch() {
        WeMediaDetailActivity a = open(TEXT);
        ViewGroup tags = a.findViewById(R.id.commonnews_taglayout);
        ApiTestSupport.await(() -> tags.getChildCount() > 0);
        String tag = ((TextView) tags.getChildAt(0)).getText().toString();
        // Tapping the tag opens search with its text as the keyword.
        click(tags.getChildAt(0));
        assertEquals(tag, started(SearchActivityV2.class).getStringExtra(SearchActivityV2.KEY_WORD));
    }

    /** Signed in, the hint to share for coins shows until closed, then not again today. */
    @Test
    public void shareToEarnHint() {
        mPages.signIn("Ann");
        WeMediaDetailActivity a = open(TEXT);
        assertEquals(ConfigUtil.getString("read_news_share_tip"), ((TextView) a.findViewById(R.id.shareEarn)).getText().toString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.shareCreditsView).getVisibility());
        // Closing the hint makes it INVISIBLE rather than GONE.
        click(a.findViewById(R.id.closeCredits));
        assertEquals(View.INVISIBLE, a.findViewById(R.id.shareCreditsView).getVisibility());
        mPages.closeScreens();
        WeMediaDetailActivity again = open(TEXT);
        WebView body = again.findViewById(R.id.longMediaContent);
        ApiTestSupport.await(() -> shadowOf(body).getWebViewClient() != null);
        // On the second visit the page-finished callback is fired again, and the closed hint stays
        // hidden.
        shadowOf(body).getWebViewClient().onPageFinished(body, null);
        assertEquals(View.INVISIBLE, again.findViewById(R.id.shareCreditsView).getVisibility());
    }

    @Test
    public void bottomAdLoadsAndBackLeaves() {
        WeMediaDetailActivity a = open(TEXT);
        ViewGroup bottom = a.findViewById(R.id.containerDap);
        ApiTestSupport.await(() -> bottom.getChildCount() == 1);
        assertEquals(View.VISIBLE, a.findViewById(R.id.white_bg_lin).getVisibility());
        click(a.findViewById(R.id.back));
        assertTrue(a.isFinishing());
        mPages.closeScreens();
        // Runs 8 s of scheduled work after the screens are closed, so delayed tasks the screen
        // posted run inside this test.
        runFor(8000);
    }

    @Test
    public void videoPlaysWithInStreamAds() {
        WeMediaDetailActivity v = open(VIDEO);
        assertEquals(View.VISIBLE, v.findViewById(R.id.relative_video_layout).getVisibility());
        ViewGroup banner = v.findViewById(R.id.fbbanner_container);
        ApiTestSupport.await(() -> banner.getChildCount() == 1);
        // One second in, the video is playing.
        runFor(1000);
        assertTrue(v.ijkVideoView.isPlaying());
        ApiTestSupport.await(() -> !AdLoadVideoUtils.adVideoCacheList.isEmpty());
        ViewGroup ads = v.findViewById(R.id.videoAdView);
        // After 20 s of run time the in-stream ad is showing and the video is paused; 5.5 s later
        // the ad is gone and playback resumes.
        runFor(20000);
        assertEquals(View.VISIBLE, ads.getVisibility());
        assertFalse(v.ijkVideoView.isPlaying());
        runFor(5500);
        assertEquals(View.GONE, ads.getVisibility());
        assertTrue(v.ijkVideoView.isPlaying());
    }

    /** The rings earn a signed-in reader the post's reading and video rewards, and the double reward, once. */
    @Test
    public void rewardRingsAndDoubleReward() {
        NewsApiServer.User ann = mPages.signIn("Ann");
        // Sets article_one_circle and the article and video limits to 1, so the reward rings
        // complete within about a second of run time.
        ConfigUtil.saveString("timeReward", "{\"article_one_circle\":\"1\",\"article_limit_seconds\":\"1\",\"video_limit_seconds\":\"1\"}");
        WeMediaDetailActivity a = open(TEXT);
        // A small scroll counts as reading, so the ring starts.
        a.findViewById(R.id.basenewsfragment_scrollview).scrollBy(0, 50);
        ApiTestSupport.await(() -> {
            // Each poll moves time forward by 50 ms, then checks for the reward dialog.
            runFor(50);
            return dialog() != null && dialog().isShowing();
        });
        assertEquals(10, ann.coins);
        assertTrue(((RoundNumberProgressBar) a.findViewById(R.id.round_number_progress)).getProgress() < 100);
        // The reward is recorded under the key user id + nid, with the nid as its value.
        assertEquals(a.mNid, a.getPreferences().getString(ann.id + a.mNid, ""));
        // The double reward adds 10 more: 10 becomes 20.
        dialog().findViewById(R.id.ad_button).performClick();
        ApiTestSupport.await(() -> {
            runFor(50);
            return ann.coins == 20;
        });
        mPages.closeScreens();
        // Opening the video post adds its reward: 20 becomes 40.
        open(VIDEO);
        ApiTestSupport.await(() -> {
            runFor(50);
            return ann.coins == 40;
        });
        // reading the post again earns nothing more
        WeMediaDetailActivity again = open(TEXT);
        again.findViewById(R.id.basenewsfragment_scrollview).scrollBy(0, 50);
        // Polls in 50 ms steps for 1.5 s of wall time; the coins stay at 40.
        long end = System.currentTimeMillis() + 1500;
        ApiTestSupport.await(() -> {
            runFor(50);
            return System.currentTimeMillis() > end;
        });
        assertEquals(40, ann.coins);
    }

    /** A post sent in segments shows its text parts and fills its in-body ad slot. */
    @Test
    public void segmentedPostShowsItsPartsAndAd() {
        // Segments are text, an ad marker and text, so the screen builds three parts with the ad
        // slot in the middle.
        mPages.server.articles.get(nid("wb1")).segments.addAll(List.of("<p>Part one</p>", "ad:ca-app-pub-in-article", "<p>Part two</p>"));
        WeMediaDetailActivity a = open(TEXT);
        ViewGroup parts = a.findViewById(R.id.linerContentWithAd);
        ApiTestSupport.await(() -> parts.getChildCount() == 3 && ((ViewGroup) parts.getChildAt(1)).getChildCount() == 1);
        assertTrue(shadowOf((WebView) parts.getChildAt(2)).getLastLoadDataWithBaseURL().data.contains("Part two"));
    }

    /** A reward that the post's double was already used on shows its credit text instead of the offer. */
    @Test
    public void rewardWithoutDoubleShowsItsCredit() {
        NewsApiServer.User ann = mPages.signIn("Ann");
        // Marks the double reward for this user and post as already used, so the screen shows the
        // credit in place of the offer.
        mPages.server.rewards.put("double:" + ann.id + ":" + nid("wb1"), 10);
        ConfigUtil.saveString("timeReward", "{\"article_one_circle\":\"1\",\"article_limit_seconds\":\"1\"}");
        WeMediaDetailActivity a = open(TEXT);
        a.findViewById(R.id.basenewsfragment_scrollview).scrollBy(0, 50);
        TextView credit = a.findViewById(R.id.text_credits);
        ApiTestSupport.await(() -> {
            runFor(50);
            return credit.isShown();
        });
        // The credit text matches the 10 coins earned.
        assertEquals("+10 coins", credit.getText().toString());
        assertEquals(10, ann.coins);
        runFor(3000);
        // Three seconds later the red pack image shows.
        assertTrue(a.findViewById(R.id.image_red_pack).isShown());
    }

    private String nid(String feedId) {
        // get() throws NoSuchElementException if no story has that feed id.
        return mPages.server.stories.stream().filter(s -> feedId.equals(s.feedId)).findFirst().get().nid;
    }

    /** Offline, a post tapped in the feed shows what its feed item carries; a removed post shows its empty state; a failed post can be saved and retry loads it. */
    @Test
    public void offlineRemovedAndRetry() {
        ConnectivityManager cm = mPages.api.app.getSystemService(ConnectivityManager.class);
        // The active network is kept so it can be restored after the offline part.
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        WeMediaDetailActivity offline = openFromFeed(TEXT);
        WebView body = offline.findViewById(R.id.longMediaContent);
        // Offline, the body and title come from what the feed item carries.
        assertTrue(shadowOf(body).getLastLoadDataWithBaseURL().data.contains("Sunrise over the rice terraces"));
        assertEquals(TEXT, ((TextView) offline.findViewById(R.id.video_title)).getText().toString());
        assertEquals(View.VISIBLE, openFromFeed(VIDEO).findViewById(R.id.relative_video_layout).getVisibility());
        mPages.closeScreens();
        shadowOf(cm).setActiveNetworkInfo(network);
        // The content route now fails; the returned handler is restored before retry.
        NewsApiServer.Endpoint content = mPages.server.route("News/content", req -> {
            throw new IllegalStateException("store down");
        });
        WeMediaDetailActivity down = openFromFeed(TEXT);
        ApiTestSupport.await(() -> down.findViewById(R.id.net_busy).isShown());
        click(down.findViewById(R.id.basenewsfragment_favourite_rl));
        // A post that failed to load can still be saved as a favourite.
        assertTrue(down.findViewById(R.id.basenewsfragment_favourite_download_iconfont).isSelected());
        mPages.server.route("News/content", content);
        click(down.findViewById(R.id.tryRefresh1));
        ApiTestSupport.await(() -> down.mNewsContent != null && !down.findViewById(R.id.network_error_root).isShown());
        mPages.closeScreens();
        // Opened straight by id wb3, the screen shows the story-removed state.
        WeMediaDetailActivity removed = mPages.open(WeMediaDetailActivity.class,
                new Intent().putExtra(WeMediaDetailActivity.WEI_BO_ID, "wb3"));
        ApiTestSupport.await(() -> removed.findViewById(R.id.empty_story_removed).getVisibility() == View.VISIBLE);
    }
}
