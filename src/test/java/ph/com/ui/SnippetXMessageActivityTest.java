/*
 * Drives the message screen through Robolectric. Each test signs Ann in on a Pages object and
 * seeds her messages on its server. It then opens the main screen, taps the mall tab's message
 * button and opens the activity from the intent that tap started. Row titles are read through
 * titles(), which first idles the main looper briefly, and ApiTestSupport.await waits for such
 * conditions to hold. tearDown closes the Pages object after every test.
 */
package ph.com.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import newsapi.NewsApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import ph.com.ixtero.ApiTestSupport;
import ph.com.quarevex.MallFragment;
import ph.com.quarevex.Pages;
import ph.com.torverix.R;

/** The message screen, opened by the mall tab's message button, against the stand-in's messages. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Pages.RecordingWebView.class)
public class SnippetXMessageActivityTest {
    private Pages mPages;
    /**
     * Ann's user record; signedOutOnTheServerShowsTheSignIn removes her token from the server's
     * token map.
     */
    private NewsApiServer.User mAnn;
    /**
     * Set only by openFromMall, so every helper below that reads it must run after a screen is
     * opened.
     */
    private SnippetXMessageActivity mScreen;

    @Before
    public void setUp() throws Exception {
        mPages = new Pages();
        mAnn = mPages.signIn("Ann");
        // Welcome is added before Coins, so a newest-first list shows Coins, Welcome, the order
        // openWithBoth waits for.
        mPages.server.addMessage(mAnn, "Welcome", "Read stories and earn coins.");
        mPages.server.addMessage(mAnn, "Coins", "You earned 10 coins.");
    }

    @After
    public void tearDown() {
        mPages.close();
    }

    /** Taps the mall's message button and opens the screen it starts. */
    private void openFromMall() throws Exception {
        MainActivity main = mPages.openMain();
        // getNextStartedActivity removes each intent it returns, so this empty loop drains what
        // the main screen started by itself and the next call after the click returns only the
        // message screen's intent.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // what the main screen opened itself is not asked about here
        }
        Pages.view(Pages.tab(main, MallFragment.class), R.id.img_msg).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The started class is loaded by name and asSubclass throws ClassCastException unless it
        // is SnippetXMessageActivity or a subclass; the intent is passed on so its extras reach
        // the screen.
        mScreen = mPages.open(Class.forName(intent.getComponent().getClassName()).asSubclass(SnippetXMessageActivity.class), intent);
    }

    private void openWithBoth() throws Exception {
        openFromMall();
        ApiTestSupport.await(() -> titles().equals(List.of("Coins", "Welcome")));
    }

    /** The titles of the rows shown, once the list is laid out. */
    private List<String> titles() {
        // Lets 20 ms of main-thread work such as layout and adapter updates run before the rows
        // are read, so polling titles() inside await sees each new load.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        List<String> titles = new ArrayList<>();
        // Only laid-out children are read, not the adapter's count, so a row that is not laid out
        // would be missing from the list.
        for (int i = 0; i < mScreen.mRecyclerView.getChildCount(); i++) {
            titles.add(((TextView) mScreen.mRecyclerView.getChildAt(i).findViewById(R.id.message_title)).getText().toString());
        }
        return titles;
    }

    private CheckBox check(int position) {
        // Returns null when the row at that position is not laid out, so callers run titles()
        // first to settle the layout.
        RecyclerView.ViewHolder row = mScreen.mRecyclerView.findViewHolderForAdapterPosition(position);
        return row.itemView.findViewById(R.id.message_check);
    }

    private void tapEdit() {
        Toolbar toolbar = mScreen.findViewById(R.id.base_toolbar);
        // Performs the toolbar's first menu item as a tap would; the tests expect that item to
        // switch the screen into edit mode.
        toolbar.getMenu().performIdentifierAction(toolbar.getMenu().getItem(0).getItemId(), 0);
        titles();
    }

    @Test
    public void mallMessageButtonShowsTheMessagesNewestFirst() throws Exception {
        // Added before opening, so it is the newest and must come first: Vote, Coins, Welcome.
        mPages.server.addMessage(mAnn, "Vote", "The vote is open.");
        openFromMall();
        ApiTestSupport.await(() -> titles().equals(List.of("Vote", "Coins", "Welcome")));
        assertTrue(mScreen.mRecyclerView.isShown());
    }

    @Test
    public void pullToRefreshShowsANewMessage() throws Exception {
        openWithBoth();
        // Added after the first load, so only the pull-down refresh can bring it in.
        mPages.server.addMessage(mAnn, "Vote", "The vote is open.");
        Pages.pullDown(mScreen.mRefreshLayout);
        ApiTestSupport.await(() -> titles().size() == 3);
        assertEquals("Vote", titles().get(0));
    }

    @Test
    public void editDeletesTheCheckedMessageAndLeavesEditMode() throws Exception {
        openWithBoth();
        tapEdit();
        assertEquals(View.VISIBLE, mScreen.mControlLayout.getVisibility());
        // Position 1 is Welcome, so deleting the checked row leaves only Coins.
        mScreen.mRecyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();
        mScreen.mMultiDeleteIV.performClick();
        ApiTestSupport.await(() -> titles().equals(List.of("Coins")));
        assertEquals(View.GONE, mScreen.mControlLayout.getVisibility());
        assertEquals(View.GONE, check(0).getVisibility());
    }

    @Test
    public void selectAllChecksEveryRowAndCancelAllUnchecksThem() throws Exception {
        openWithBoth();
        tapEdit();
        // The first tap checks both rows and turns the label to Cancel all; the second tap
        // unchecks them and restores Select all.
        mScreen.mSelectAllCancelAllTV.performClick();
        titles();
        assertTrue(check(0).isChecked() && check(1).isChecked());
        assertEquals("Cancel all", mScreen.mSelectAllCancelAllTV.getText().toString());
        mScreen.mSelectAllCancelAllTV.performClick();
        titles();
        assertFalse(check(0).isChecked() || check(1).isChecked());
        assertEquals("Select all", mScreen.mSelectAllCancelAllTV.getText().toString());
    }

    @Test
    public void deleteWithNothingCheckedKeepsEveryMessage() throws Exception {
        openWithBoth();
        tapEdit();
        mScreen.mMultiDeleteIV.performClick();
        Pages.pullDown(mScreen.mRefreshLayout);
        // Reads the rows only once the refresh layout's first child is no longer shown.
        ApiTestSupport.await(() -> !mScreen.mRefreshLayout.getChildAt(0).isShown());
        assertEquals(List.of("Coins", "Welcome"), titles());
        // Nothing was deleted, so edit mode stays on and its control bar stays visible.
        assertEquals(View.VISIBLE, mScreen.mControlLayout.getVisibility());
    }

    @Test
    public void failedLoadShowsRetryWhichLoadsTheMessages() throws Exception {
        // route returns the handler it replaces; that handler is put back before the retry tap so
        // the reload succeeds.
        NewsApiServer.Endpoint own = mPages.server.route("Message/list", req -> {
            throw new IllegalStateException("store down");
        });
        openFromMall();
        View retry = mScreen.findViewById(R.id.tryRefresh);
        ApiTestSupport.await(retry::isShown);
        mPages.server.route("Message/list", own);
        retry.performClick();
        ApiTestSupport.await(() -> titles().equals(List.of("Coins", "Welcome")));
        assertTrue(mScreen.mRecyclerView.isShown());
    }

    @Test
    public void signedOutOnTheServerShowsTheSignIn() throws Exception {
        openWithBoth();
        // Without her token in usersByToken, the server no longer knows Ann, and the refresh that
        // follows ends in the sign-in view.
        mPages.server.usersByToken.remove(mAnn.token);
        Pages.pullDown(mScreen.mRefreshLayout);
        View signIn = mScreen.findViewById(R.id.sing_in);
        ApiTestSupport.await(signIn::isShown);
        signIn.performClick();
        assertEquals(MobileSignInActivity.class.getName(), shadowOf(mScreen).getNextStartedActivity().getComponent().getClassName());
    }
}
