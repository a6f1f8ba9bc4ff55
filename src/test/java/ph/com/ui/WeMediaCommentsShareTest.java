/*
 * Tests the comments, sharing and reports of a we-media post. Each test taps the post in the Home
 * feed, opens WeMediaDetailActivity from the intent that tap started, and waits for its content.
 * Helpers read the comment adapter, type and submit comments, and pick the share sheet among the
 * shown dialogs. Another helper polls NetworkHandler's private task list until no request of a
 * given type remains. Sign-in happens partway through several tests, so the same screen is checked
 * first signed out and then signed in.
 */
package ph.com.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ph.com.quarevex.Pages.*;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.facebookmessenger.FacebookMessenger;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.twitter.Twitter;
import newsapi.NewsApiServer;
import ph.com.adapter.NewsCommentAdapter;
import ph.com.beldelix.ConfigUtil;
import ph.com.dialog.ArticleContentShareDialog;
import ph.com.ixtero.ApiTestSupport;
import ph.com.ixtero.NetworkHandler;
import ph.com.ixtero.task.NewsCoinTask;
import ph.com.ixtero.task.NewsCommentTask;
import ph.com.quarevex.Pages;
import ph.com.torverix.R;

/** A we-media post's comments, sharing and report, opened from the Home feed, against the news API stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Pages.RecordingWebView.class)
public class WeMediaCommentsShareTest {
    /**
     * The post's title as the Home feed shows it; it is also expected in the text of an email
     * share.
     */
    private static final String TEXT = "A morning at the Banaue rice terraces";
    /**
     * Index i pairs with ids[i] in shareEarnsCoinsOnce, so this order must match Facebook,
     * Twitter, Messenger there.
     */
    private static final String[] PLATFORMS = {Facebook.NAME, Twitter.NAME, FacebookMessenger.NAME};
    private Pages mPages;

    @Before
    public void setUp() throws Exception {
        mPages = new Pages();
    }

    @After
    public void tearDown() {
        // Clears the test account set for each platform, so an account from one test cannot carry
        // into the next.
        for (String p : PLATFORMS) {
            ShareSDK.setTestAccount(p, null, null, null);
        }
        mPages.close();
    }

    /** Taps the post in the Home feed; returns the screen that opens, once its post shows. */
    private WeMediaDetailActivity open(String title) {
        mPages.tapInFeed(title);
        WeMediaDetailActivity screen = mPages.open(WeMediaDetailActivity.class, started(WeMediaDetailActivity.class));
        // Waits until the screen holds the post's content, so helpers that read comments or share
        // find a loaded post.
        ApiTestSupport.await(() -> screen.mNewsContent != null);
        idle();
        return screen;
    }

    private Intent started(Class<? extends Activity> cls) {
        return mPages.started(cls);
    }

    /** The post's nid on the stand-in. */
    private String nid() {
        // The first story whose feedId is wb1; get() throws NoSuchElementException if the server
        // has none.
        return mPages.server.stories.stream().filter(s -> "wb1".equals(s.feedId)).findFirst().get().nid;
    }

    private static NewsCommentAdapter comments(Activity a) {
        return (NewsCommentAdapter) ((ListView) a.findViewById(R.id.basenewsfragment_comment_lv)).getAdapter();
    }

    /** Waits until no request of type runs, its answer delivered. */
    private static void done(Class<?> type) {
        // The private mTasks list is read once by reflection and then polled, so later checks see
        // tasks added to that same list object.
        List<?> running = ReflectionHelpers.getField(NetworkHandler.get(), "mTasks");
        ApiTestSupport.await(() -> {
            // Scans the list while holding the NetworkHandler's monitor. It returns at once if no
            // task of the type is queued yet, so call it only after the request has been made.
            synchronized (NetworkHandler.get()) {
                return running.stream().noneMatch(type::isInstance);
            }
        });
    }

    /** Opens the input box, types text and taps send. */
    private static void send(Activity a, String text) {
        click(a.findViewById(R.id.basenewsfragment_edittext_layout));
        // A showing AlertDialog after the tap is confirmed with its positive button before any
        // text is typed.
        if (dialog() instanceof AlertDialog && dialog().isShowing()) {
            click(((AlertDialog) dialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        }
        ((EditText) a.findViewById(R.id.basenewsfragment_comment_et)).setText(text);
        click(a.findViewById(R.id.btn_comment_submit));
    }

    /** Opens the share sheet and taps the item id in it. */
    private static void share(Activity a, int id) {
        click(a.findViewById(R.id.basenewsfragment_share_rl));
        // the sheet, not a coins dialog that an earlier share's answer may show over it
        Dialog sheet = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof ArticleContentShareDialog)
                .reduce((first, last) -> last).get();
        // Taps the item inside the latest share sheet, not inside a dialog opened over it.
        click(sheet.findViewById(id));
    }

    @Test
    public void commentsShowAndLoadMore() {
        WeMediaDetailActivity a = open(TEXT);
        NewsCommentAdapter adapter = comments(a);
        // The first page holds 20 comments, newest first, so Comment 25 is on top.
        assertEquals(20, adapter.getCount());
        assertEquals("Comment 25", adapter.getItem(0).getContent());
        ScrollView scroll = a.findViewById(R.id.basenewsfragment_scrollview);
        // Scrolls to the end of the content so the drag below can start a load of more comments.
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        View layout = a.findViewById(R.id.basenewsfragment_refreshlayout);
        // A synthetic drag: down at y 400, moves to 200 and then 10, and up at 10 over 30 ms, an
        // upward pull of 390 px on the refresh layout.
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 400, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 200, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 10, 10, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_UP, 10, 10, 0));
        // The second page adds the last 5 comments, 20 + 5 = 25, with the oldest, Comment 1, at
        // index 24.
        ApiTestSupport.await(() -> comments(a).getCount() == 25);
        assertEquals("Comment 1", comments(a).getItem(24).getContent());
    }

    @Test
    public void writeComment() {
        WeMediaDetailActivity a = open(TEXT);
        int before = mPages.server.comments.size();
        send(a, "Lovely view");
        // Signed out, sending goes to sign-in with after-login event 37, and nothing is posted.
        assertEquals(37, started(MobileSignInActivity.class).getIntExtra(MobileSignInActivity.ARG_AFTER_LOGIN_EVENT, 0));

        NewsApiServer.User user = mPages.signIn("Lia");
        // A blank comment stores nothing on the server, and the toast that follows is not the
        // write-first text.
        send(a, "   ");
        done(NewsCommentTask.class);
        assertEquals(before, mPages.server.comments.size());
        assertNotEquals("Write your comment first", toast());

        send(a, "Lovely view");
        // The new comment is added on top: 20 rows become 21.
        ApiTestSupport.await(() -> comments(a).getCount() == 21);
        assertEquals("Lovely view", comments(a).getItem(0).getContent());
        NewsApiServer.Comment c = mPages.server.comments.get(0);
        assertEquals(user.id + " Lovely view", c.userId + " " + c.content);
        // Sending the same text again is refused with the repeated-comment toast, and the server
        // still holds before + 1 comments.
        send(a, "Lovely view");
        assertEquals(a.getString(R.string.comment_rule_repeated), toast());
        assertEquals(before + 1, mPages.server.comments.size());

        // With no user name, sending shows a dialog whose positive button opens
        // EditProfileActivity, and the list stays at 21.
        user.name = null;
        send(a, "Stunning terraces");
        ApiTestSupport.await(() -> dialog() instanceof AlertDialog && dialog().isShowing());
        click(((AlertDialog) dialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        started(EditProfileActivity.class);
        assertEquals(21, comments(a).getCount());
    }

    @Test
    public void commentRowOpensUserAndReport() {
        WeMediaDetailActivity a = open(TEXT);
        ListView list = a.findViewById(R.id.basenewsfragment_comment_lv);
        // Builds row 0's view straight from the adapter, so its click listeners can be tapped
        // without laying out the list.
        View row = list.getAdapter().getView(0, null, list);
        click(row.findViewById(R.id.comment_name));
        assertEquals(comments(a).getItem(0).getUserid(), started(WeMediaPersonCenterActivity.class).getStringExtra("uId"));

        click(row.findViewById(R.id.comment_report));
        // Signed out, report goes to sign-in with event 67; after sign-in the same tap opens
        // CommentReportActivity with the comment's id.
        assertEquals(67, started(MobileSignInActivity.class).getIntExtra(MobileSignInActivity.ARG_AFTER_LOGIN_EVENT, 0));
        mPages.signIn("Lia");
        click(row.findViewById(R.id.comment_report));
        assertEquals(comments(a).getItem(0).getId(), started(CommentReportActivity.class).getStringExtra("commentId"));
    }

    @Test
    public void shareEarnsCoinsOnce() {
        WeMediaDetailActivity a = open(TEXT);
        int[] ids = {R.id.share_facebook, R.id.share_twitter, R.id.share_messenger};
        NewsApiServer.User user = null;
        for (int i = 0; i < PLATFORMS.length; i++) {
            // Each round signs in a new user; sharer is a fresh variable that the lambda can
            // capture, while user keeps the last one, Sharer2.
            NewsApiServer.User sharer = user = mPages.signIn("Sharer" + i);
            ShareSDK.setTestAccount(PLATFORMS[i], "s" + i, sharer.name, null);
            share(a, ids[i]);
            // Each share by a new user earns that user 5 coins.
            ApiTestSupport.await(() -> sharer.coins == 5);
        }
        // Sharing again as Sharer2 earns nothing: once the NewsCoinTask is done, the coins are
        // still 5.
        share(a, R.id.share_facebook);
        done(NewsCoinTask.class);
        assertEquals(5, user.coins);

        share(a, R.id.share_email);
        Intent chooser = shadowOf(mPages.api.app).getNextStartedActivity();
        // The email share starts a chooser, and the ACTION_SEND intent travels inside it as
        // EXTRA_INTENT.
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertTrue(email.getStringExtra(Intent.EXTRA_TEXT).contains(TEXT));

        share(a, R.id.share_link);
        ClipboardManager clip = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied link is the configured share_domain followed by the post's nid.
        assertEquals(ConfigUtil.getString("share_domain") + nid(),
                clip.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void reportPost() {
        WeMediaDetailActivity a = open(TEXT);
        share(a, R.id.share_report);
        Dialog reasons = dialog();
        // The reason's text is read before the tap, so the server's report can be matched by
        // reason and by nid.
        String reason = ((TextView) reasons.findViewById(R.id.report_fake)).getText().toString();
        click(reasons.findViewById(R.id.report_fake));
        ApiTestSupport.await(() -> mPages.server.reports.stream()
                .anyMatch(r -> reason.equals(r.get("reason")) && nid().equals(r.get("nid"))));
    }
}
