/*
 * Robolectric tests of the story screen, BaseArticleContent with its CommentArticlesFragment, run
 * against the news API server. Each test reaches a story as a reader would: open() taps its title
 * in the Home feed through Pages.tapInFeed, then opens the BaseArticleContent intent that the tap
 * started. The tests then check the body, video, ads, reactions, rewards and tips. Server records
 * such as likes, moods, follows and coins confirm the requests arrived. Web view loads are read
 * through the RecordingWebView shadow. setUp presets two stored flags that decide what a feed tap
 * opens and whether the first-time tips appear.
 */
package ph.com.quarevex.newscontent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ph.com.quarevex.Pages.*;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.wowo.kjt.library.RoundNumberProgressBar;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import newsapi.NewsApiServer;
import ph.com.beldelix.AdLoadVideoUtils;
import ph.com.beldelix.ConfigUtil;
import ph.com.beldelix.ReadArticleAdUtils;
import ph.com.ixtero.ApiTestSupport;
import ph.com.landerix.NewsPhoto;
import ph.com.quarevex.LatestFragment;
import ph.com.quarevex.Pages;
import ph.com.torverix.R;
import ph.com.ui.BaseArticleContent;
import ph.com.ui.H5MainWebViewActivity;
import ph.com.ui.ImagePagerActivity;
import ph.com.ui.MobileSignInActivity;
import ph.com.ui.OriginalWebViewActivity;
import ph.com.ui.PersonCenterActivity;
import ph.com.ui.SearchActivityV2;
import ph.com.ui.StoryReadingModeActivity;
import ph.com.ui.WeMediaPersonCenterActivity;
import ph.com.ui.WebViewActivity;

/** The story screen, opened from the Home feed, against the news API stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Pages.RecordingWebView.class)
public class ArticleScreenTest {
    /**
     * Titles of server stories, each chosen for what the tests below need: TEXT has a plain body
     * with an image, PARTS has a body split around ad slots, OSS has a hosted video and POST has
     * an author header.
     */
    private static final String TEXT = "Jeepney routes change in Quezon City";
    private static final String PARTS = "Senate passes the budget bill";
    private static final String OSS = "Typhoon update in two minutes";
    private static final String POST = "My week with a budget phone";
    private Pages mPages;

    @Before
    public void setUp() throws Exception {
        mPages = new Pages();
        // With this flag true, a feed tap opens BaseArticleContent; feedFollowsTheReadingMode
        // shows that clearing it opens WebViewActivity instead.
        ConfigUtil.saveBoolean("checkSnippetView", true);
        // Marks the first-time tips as already seen, so that dialog() in other tests returns their
        // own dialogs rather than a tip.
        ConfigUtil.saveBoolean("articleTip", true);
    }

    @After
    public void tearDown() {
        mPages.close();
    }

    /** Taps the story in the Home feed; returns the fragment of the screen that opens. */
    private CommentArticlesFragment open(String title) {
        // The tap only starts an intent; started() skips any earlier intents and the screen is
        // then opened from that one.
        mPages.tapInFeed(title);
        BaseArticleContent screen = mPages.open(BaseArticleContent.class, started(BaseArticleContent.class));
        // The fragment is added after setup returns, so the test waits for it and then idles so
        // its views are laid out before tab() looks for it.
        ApiTestSupport.await(() -> !screen.getSupportFragmentManager().getFragments().isEmpty());
        idle();
        return tab(screen, CommentArticlesFragment.class);
    }

    private Intent started(Class<? extends Activity> cls) {
        return mPages.started(cls);
    }

    /** The reader scrolls the story down a little. */
    private static void scroll(CommentArticlesFragment f) {
        View scrollView = view(f, R.id.basenewsfragment_scrollview);
        // A small scroll followed by 50 ms of looper time lets the scroll listener run. The
        // reading ring only fills after the reader scrolls, as readingRingEarnsOncePerStory shows.
        scrollView.scrollBy(0, 50);
        runFor(50);
    }

    private static String text(CommentArticlesFragment f, int id) {
        return ((TextView) view(f, id)).getText().toString();
    }

    /** Runs the main looper while the reward timers tick on their own thread, until done holds. */
    private static void awaitTicks(java.util.function.BooleanSupplier done) {
        // Each poll moves the main looper on by 50 ms. Without that, results the timer thread
        // posts to the main looper would never run, and done could never become true.
        ApiTestSupport.await(() -> {
            runFor(50);
            return done.getAsBoolean();
        });
    }

    @Test
    public void textStoryShowsItsBodyAndOpensItsImages() {
        CommentArticlesFragment f = open(TEXT);
        // The body is given to the web view through loadDataWithBaseURL; its html holds the text
        // and an image with id x_0.
        String page = shadowOf(f.mKmWebView).getLastLoadDataWithBaseURL().data;
        assertTrue(page, page.contains("Three jeepney routes") && page.contains("id=\"x_0\""));
        // Calling the page's openImage bridge with id x_0 opens the image viewer at index 0 with
        // the story's image list.
        f.new JavascriptInterface(f.getContext()).openImage("", "x_0");
        Intent viewer = started(ImagePagerActivity.class);
        assertEquals(0, viewer.getIntExtra("imageIndex", -1));
        assertEquals(mPages.api.base + "photo/jeepney.png",
                JSON.parseArray(viewer.getStringExtra("imageList"), NewsPhoto.class).get(0).getSrc());
        // With one image in the list, the viewer's title reads 1/1.
        assertEquals("1/1", mPages.open(ImagePagerActivity.class, viewer).getTitle().toString());
    }

    @Test
    public void authorHeaderFollowsAfterSignInAndOpensAuthorPage() {
        CommentArticlesFragment f = open(POST);
        assertEquals(View.VISIBLE, view(f, R.id.linerUserInfo).getVisibility());
        assertEquals("Tech Pinoy", text(f, R.id.profile_name));
        assertEquals("1 min ago", text(f, R.id.profile_time));
        assertEquals(POST, text(f, R.id.article_title));
        // Following while signed out opens sign-in with after-login event 62. After signing in
        // over that screen, the follow reaches the server for w3 and the story's source shows
        // follow "1".
        click(view(f, R.id.btn_square_media_follow));
        Intent signIn = started(MobileSignInActivity.class);
        assertEquals(62, signIn.getIntExtra(MobileSignInActivity.ARG_AFTER_LOGIN_EVENT, 0));
        NewsApiServer.User ann = mPages.signInOver(signIn, "Ann");
        ApiTestSupport.await(() -> ann.follows.contains("w3") && "1".equals(f.mNewsEntity.getSource_info().getFollow()));
        // A second tap unfollows, which the server's follow list reflects.
        click(view(f, R.id.btn_square_media_follow));
        ApiTestSupport.await(() -> !ann.follows.contains("w3"));
        click(view(f, R.id.profile_img));
        assertEquals("w3", started(WeMediaPersonCenterActivity.class).getStringExtra("uId"));
    }

    @Test
    public void fontSizeTagSearchAndSourcePage() {
        // The font size is stored as the string "20"; once the page reports progress 100, the app
        // calls changeFontSize with the float 20.0.
        ConfigUtil.saveString("newsContentSize", "20");
        CommentArticlesFragment f = open(TEXT);
        shadowOf(f.mKmWebView).getWebChromeClient().onProgressChanged(f.mKmWebView, 100);
        assertTrue(loads(f.mKmWebView).contains("javascript:changeFontSize(20.0)"));

        ViewGroup tags = view(f, R.id.commonnews_taglayout);
        assertEquals("Commute", ((TextView) tags.getChildAt(0)).getText().toString());
        click(tags.getChildAt(0));
        Intent search = started(SearchActivityV2.class);
        assertEquals("Commute", search.getStringExtra(SearchActivityV2.KEY_WORD));
        Activity results = mPages.open(SearchActivityV2.class, search);
        ListView list = results.findViewById(R.id.news_titles_list);
        // The search results arrive asynchronously; the one hit is the same story, so tapping it
        // opens BaseArticleContent with f.mNid.
        ApiTestSupport.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        list.performItemClick(null, 0, 0);
        assertEquals(f.mNid, started(BaseArticleContent.class).getStringExtra(BaseArticleContent.NID));

        click(view(f, R.id.textViewOriginalArticle));
        Intent source = started(OriginalWebViewActivity.class);
        WebView web = mPages.open(OriginalWebViewActivity.class, source).findViewById(R.id.webview_webview);
        // The original-article link opens the server's h5/Source page for this story's nid.
        assertTrue(last(web).endsWith("h5/Source/" + f.mNid));
    }

    @Test
    public void likeUnlikeAndDislikeReachTheServer() {
        CommentArticlesFragment f = open(TEXT);
        // Like toggles: the first tap sets the count to 1 and selects the icon, the second sets it
        // back to 0. The server's like list for the nid follows each change.
        click(view(f, R.id.ll_like));
        assertEquals("1", text(f, R.id.tv_like_count));
        assertTrue(view(f, R.id.commonnews_like_iconfont).isSelected());
        ApiTestSupport.await(() -> mPages.server.likes.get(f.mNid).size() == 1);
        click(view(f, R.id.ll_like));
        assertEquals("0", text(f, R.id.tv_like_count));
        ApiTestSupport.await(() -> mPages.server.likes.get(f.mNid).isEmpty());
        // Dislike has its own counter and icon, and its own record on the server.
        click(view(f, R.id.ll_dislike));
        assertEquals("1", text(f, R.id.tv_unlike_count));
        assertTrue(view(f, R.id.commonnews_unlike_iconfont).isSelected());
        ApiTestSupport.await(() -> mPages.server.dislikes.get(f.mNid).size() == 1);
    }

    /** A reader adds one mood to a story; a second answers "already added". */
    @Test
    public void oneMoodPerReader() {
        CommentArticlesFragment f = open(TEXT);
        // After the first mood, happy holds 100% and sad 0%.
        click(view(f, R.id.commonnews_mood_happy_layout));
        ApiTestSupport.await(() -> "100%".equals(text(f, R.id.commonnews_mood_happy_progress)));
        assertEquals("0%", text(f, R.id.commonnews_mood_sad_progress));
        // A second mood gets the mood_already_existed toast, and the server still holds a single
        // mood for the story.
        click(view(f, R.id.commonnews_mood_sad_layout));
        ApiTestSupport.await(() -> f.getString(R.string.mood_already_existed).equals(toast()));
        assertEquals(1, mPages.server.moods.get(f.mNid).size());
    }

    /**
     * Watched a second time, the video waits under the pre-roll that the first watch fetched; it
     * stands still under the mid-roll at 20 s; the end-roll's notice comes at 27 s of the video.
     */
    @Test
    public void ossVideoPlaysWithInStreamAds() {
        // The first watch only fills the video ad cache; the screen is then closed so the second
        // watch finds a cached pre-roll.
        assertEquals(View.VISIBLE, view(open(OSS), R.id.ijkPlayerRoot).getVisibility());
        ApiTestSupport.await(() -> !AdLoadVideoUtils.adVideoCacheList.isEmpty());
        mPages.closeScreens();
        CommentArticlesFragment f = open(OSS);
        ViewGroup ads = view(f, R.id.videoAdView);
        // At 4 s the pre-roll covers a still video; by 5.5 s it is gone and the video plays.
        runFor(4000);
        assertEquals(View.VISIBLE, ads.getVisibility());
        assertFalse(f.mIJKVideoView.isPlaying());
        runFor(1500);
        assertEquals(View.GONE, ads.getVisibility());
        assertTrue(f.mIJKVideoView.isPlaying());
        runFor(1000);
        // After 1 s of play the test waits for the cache to be refilled, so a mid-roll is ready
        // for the 20 s point.
        ApiTestSupport.await(() -> !AdLoadVideoUtils.adVideoCacheList.isEmpty());
        // 19 s more brings the video to 20 s, where the mid-roll stops it; 5 s later it plays
        // again.
        runFor(19000);
        assertEquals(View.VISIBLE, ads.getVisibility());
        assertFalse(f.mIJKVideoView.isPlaying());
        runFor(5000);
        assertTrue(f.mIJKVideoView.isPlaying());
        ApiTestSupport.await(() -> !AdLoadVideoUtils.adVideoCacheList.isEmpty());
        // From 20 s, 6 s of play reaches 26 s with no notice shown. 1 s more reaches 27 s, where
        // the end-roll notice appears, and 3 s after that the ad view is showing.
        runFor(6000);
        assertEquals(View.GONE, view(f, R.id.text_ad_tips).getVisibility());
        runFor(1000);
        assertEquals(View.VISIBLE, view(f, R.id.text_ad_tips).getVisibility());
        runFor(3000);
        assertEquals(View.VISIBLE, ads.getVisibility());
    }

    @Test
    public void youtubeVideoStarts() {
        CommentArticlesFragment f = open("Highlights: Gilas Pilipinas opening game");
        WebView player = view(f, R.id.yuuPlayer);
        assertEquals(View.VISIBLE, player.getVisibility());
        // The player page is loaded as data, and its html carries the video's id.
        assertTrue(shadowOf(player).getLastLoadDataWithBaseURL().data.contains("M7lc1UVf-VE"));
        // the page's player tells the bridge it is ready; the app starts it
        ReflectionHelpers.callInstanceMethod(shadowOf(player).getJavascriptInterface("YoutubeBridge"), "send",
                ClassParameter.from(String.class, "ready"), ClassParameter.from(String.class, ""));
        // Runs what the ready message posted; the app's last evaluated javascript is the call that
        // starts the video.
        idle();
        assertEquals("call('playVideo')", shadowOf(player).getLastEvaluatedJavascript());
    }

    @Test
    public void bodyAdsFillTheirSlotsAndTheBottomAdLoads() {
        CommentArticlesFragment f = open(PARTS);
        ViewGroup parts = view(f, R.id.linerContentWithAd);
        // The split body has three children: a web view first and an ad slot second.
        assertEquals(3, parts.getChildCount());
        assertTrue(parts.getChildAt(0) instanceof WebView);
        ViewGroup slot = (ViewGroup) parts.getChildAt(1);
        // The test waits until the ad slot holds one view and its tag is set to an empty string.
        ApiTestSupport.await(() -> slot.getChildCount() == 1 && "".equals(slot.getTag()));
        assertEquals(View.VISIBLE, view(f, R.id.commonnews_belowWebview_layout).getVisibility());
        click(view(f, R.id.commonnews_mood_happy_layout));
        ApiTestSupport.await(() -> "100%".equals(text(f, R.id.commonnews_mood_happy_progress)));
        ViewGroup bottom = view(f, R.id.containerDap);
        ApiTestSupport.await(() -> bottom.getChildCount() == 1);
    }

    /** Each story after the first shows the read-article ad that the one before left warmed up, up to 3 a day. */
    @Test
    public void readStoriesShowThePreloadedAd() {
        List<Integer> shown = new ArrayList<>();
        // Each round closes the last story and opens the next, alternating the two titles. The
        // first shows no ad because nothing was warmed up yet. Rounds two to four raise the day's
        // count to 1, 2 and 3; the fifth stays at 3, the daily cap.
        for (String title : new String[]{TEXT, PARTS, TEXT, PARTS, TEXT}) {
            mPages.closeScreens();
            open(title);
            runFor(1000);
            shown.add(ReadArticleAdUtils.getInstance().getReadArticleAdShowTimes());
        }
        assertEquals(List.of(0, 1, 2, 3, 3), shown);
    }

    /**
     * A signed-in reader's scrolling fills the ring; a full ring earns the story's reward once, with
     * the double-reward offer, and the next story starts an empty ring.
     */
    @Test
    public void readingRingEarnsOncePerStory() {
        NewsApiServer.User ann = mPages.signIn("Ann");
        // Saved before the story opens, so the screen reads this reward config when it starts.
        ConfigUtil.saveString("timeReward", "{\"article_one_circle\":\"1\",\"article_limit_seconds\":\"1\"}");
        CommentArticlesFragment f = open(TEXT);
        scroll(f);
        // A full ring pays 10 coins on the server and shows the double-reward dialog.
        awaitTicks(() -> "+10 coins for reading".equals(toast()));
        assertEquals(10, ann.coins);
        assertTrue(dialog().isShowing());

        // Taking the dialog's ad offer pays another 10 coins, for 20 in all.
        dialog().findViewById(R.id.ad_button).performClick();
        awaitTicks(() -> "+10 more coins".equals(toast()));
        assertEquals(20, ann.coins);

        mPages.closeScreens();
        // The same story opened again starts with an empty ring, and a full ring now pays nothing:
        // coins stay at 20 even a second after it reaches 100.
        CommentArticlesFragment again = open(TEXT);
        assertEquals(0, ((RoundNumberProgressBar) view(again, R.id.round_number_progress)).getProgress());
        scroll(again);
        awaitTicks(() -> ((RoundNumberProgressBar) view(again, R.id.round_number_progress)).getProgress() == 100);
        runFor(1000);
        assertEquals(20, ann.coins);
    }

    @Test
    public void videoRingEarnsTheVideoReward() {
        NewsApiServer.User ann = mPages.signIn("Ann");
        ConfigUtil.saveString("timeReward", "{\"article_one_circle\":\"1\",\"article_limit_seconds\":\"1\"}");
        CommentArticlesFragment f = open(OSS);
        // On a video story the ring pays without any scrolling. It brings the user's coins to 20
        // and leaves VIDEO_PROGRESS back at 0.
        awaitTicks(() -> ann.coins == 20);
        assertEquals(0, LatestFragment.VIDEO_PROGRESS);
    }

    /** Signed out, the float shows the config's hint and opens its page. */
    @Test
    public void rewardHintAndItsPageWhenSignedOut() {
        CommentArticlesFragment f = open(TEXT);
        // Signed out, the float shows the config's hint, and the left panel hides itself within 8
        // s.
        assertEquals("Sign in to earn coins for reading", text(f, R.id.textFloat));
        assertEquals(View.VISIBLE, view(f, R.id.layout_left).getVisibility());
        runFor(8000);
        assertEquals(View.GONE, view(f, R.id.layout_left).getVisibility());
        click(view(f, R.id.relativeFloat));
        // Tapping the float opens the task centre page without a token.
        assertEquals(mPages.api.base + "h5/TaskCenter/index", started(H5MainWebViewActivity.class).getStringExtra(H5MainWebViewActivity.URL));
    }

    /** The two tips show once to a signed-in reader. */
    @Test
    public void firstTimeTipsShowOnce() {
        // Clearing the flag makes the two tips show. Each got-it tap closes one tip, and the idle
        // in between lets the second appear.
        ConfigUtil.saveBoolean("articleTip", false);
        mPages.signIn("Ann");
        open(TEXT);
        dialog().findViewById(R.id.image_got_it).performClick();
        idle();
        dialog().findViewById(R.id.image_got_it).performClick();
        // Dismissing both tips stores the flag as true.
        assertTrue(ConfigUtil.getBoolean(ConfigUtil.mPref, "articleTip"));
        mPages.closeScreens();
        // The count of shown dialogs is taken after closing, so reopening the story must add no
        // dialog.
        int shown = org.robolectric.shadows.ShadowDialog.getShownDialogs().size();
        open(TEXT);
        assertEquals(shown, org.robolectric.shadows.ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void relatedStoriesAndCommentsShow() {
        NewsApiServer.Comment c = new NewsApiServer.Comment();
        c.id = "c1";
        c.userId = "u-x";
        c.content = "Finally";
        mPages.server.comments.add(c);
        // c is the same object held in the server's comment list, so setting its nid after adding
        // it still ties it to the story.
        c.nid = firstNid(TEXT);
        CommentArticlesFragment f = open(TEXT);
        ViewGroup related = view(f, R.id.base_news_recommend);
        assertEquals(4, related.getChildCount());
        ViewGroup comments = view(f, R.id.base_news_comments);
        // The comment is the second child of the comments view, shown as the reader label followed
        // by its text.
        assertEquals("Reader: Finally", ((TextView) comments.getChildAt(1)).getText().toString());
        click(related.getChildAt(1));
        assertTrue(started(BaseArticleContent.class).hasExtra(BaseArticleContent.NID));
    }

    /**
     * Returns the nid of the first server story with this exact title, or fails with an
     * AssertionError naming the title.
     */
    private String firstNid(String title) {
        for (NewsApiServer.Story s : mPages.server.stories) {
            if (s.title.equals(title)) {
                return s.nid;
            }
        }
        throw new AssertionError(title);
    }

    /** The reading mode chosen in the person centre decides what a tap in the feed opens. */
    @Test
    public void feedFollowsTheReadingMode() {
        // The person centre's reading-mode row starts StoryReadingModeActivity, which is then
        // opened from that intent.
        mPages.open(PersonCenterActivity.class, null).findViewById(R.id.person_reading_mode).performClick();
        Activity mode = mPages.open(StoryReadingModeActivity.class, started(StoryReadingModeActivity.class));
        // Choosing web view mode clears checkSnippetView, so a feed tap opens WebViewActivity on
        // the story's h5/Source page.
        mode.findViewById(R.id.webview_readingmode_rl).performClick();
        assertFalse(ConfigUtil.getBoolean(ConfigUtil.mPref, "checkSnippetView"));
        mPages.tapInFeed(TEXT);
        assertTrue(started(WebViewActivity.class).getStringExtra(WebViewActivity.URL).contains("h5/Source/"));
        // Choosing snippet mode brings back BaseArticleContent; started() throws an AssertionError
        // if the tap opened it nowhere.
        mode.findViewById(R.id.snippet_radio).performClick();
        idle();
        mPages.tapInFeed(TEXT);
        started(BaseArticleContent.class);
    }
}
