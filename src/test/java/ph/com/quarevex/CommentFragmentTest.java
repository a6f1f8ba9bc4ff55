/*
 * Tests CommentFragment inside MyCommentsActivity, using a Pages object created per test that
 * provides the server, sign-in, screen opening and view lookups, and is closed after each test.
 * Tests seed comments for a user, then open the screen either from the person centre's intent or
 * directly. They wait on the adapter's contents through shown(). They scroll the RecyclerView to
 * ask for further pages, and tap rows to pick comments in edit mode. They also swap server routes
 * so that loads or deletes fail, then swap them back.
 */
package ph.com.quarevex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ph.com.quarevex.Pages.*;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import newsapi.NewsApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import ph.com.ixtero.ApiTestSupport;
import ph.com.landerix.wemedia.UserCommentEntity;
import ph.com.torverix.R;
import ph.com.ui.MainActivity;
import ph.com.ui.MobileSignInActivity;
import ph.com.ui.MyCommentsActivity;
import ph.com.ui.PersonCenterActivity;

/** "My comments": CommentFragment on its screen, opened from the person centre; listing, failing and deleting. */
@RunWith(RobolectricTestRunner.class)
public class CommentFragmentTest {
    private Pages mPages;
    private MyCommentsActivity mScreen;
    private CommentFragment mComments;

    @Before
    public void setUp() throws Exception {
        mPages = new Pages();
    }

    @After
    public void tearDown() {
        mPages.close();
    }

    /**
     * Adds comments numbered from 1 upward, and the list is expected to show the highest number
     * first.
     */
    private NewsApiServer.User annWithComments(int count) {
        NewsApiServer.User ann = mPages.signIn("Ann");
        for (int i = 1; i <= count; i++) {
            mPages.server.addComment(ann.id, "n" + i, "Comment " + i);
        }
        return ann;
    }

    /**
     * intent may be null when a test opens the screen directly rather than from the person centre.
     */
    private void openComments(Intent intent) {
        mScreen = mPages.open(MyCommentsActivity.class, intent);
        mComments = tab(mScreen, CommentFragment.class);
    }

    /** The comments the list holds, in order. */
    private List<String> shown() {
        List<String> contents = new ArrayList<>();
        // Reads the adapter's data, not the views, so it holds every loaded comment even if its
        // row is not laid out.
        for (UserCommentEntity c : mComments.mAdapter.getAll()) {
            contents.add(c.getContent());
        }
        return contents;
    }

    private RecyclerView list() {
        return view(mComments, R.id.recyclerView);
    }

    /** A tap on the row at position, once the list is laid out. */
    private void tapRow(int position) {
        // Lets the RecyclerView lay out first, since findViewHolderForAdapterPosition gives null
        // for a row that is not bound.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        list().findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void personCentreOpensMyCommentsListedPageByPage() {
        annWithComments(12);
        PersonCenterActivity me = mPages.open(PersonCenterActivity.class, null);
        me.findViewById(R.id.person_comments).performClick();
        openComments(shadowOf(me).getNextStartedActivity());
        // The first page holds 10 comments, newest first, so 12 comments put Comment 12 on top.
        ApiTestSupport.await(() -> shown().size() == 10);
        assertEquals("Comment 12", shown().get(0));

        // Scrolling far past the end asks for the next page, which brings the remaining 2.
        list().scrollBy(0, 100000);
        ApiTestSupport.await(() -> shown().size() == 12);
        assertEquals("Comment 1", shown().get(11));
    }

    @Test
    public void aFailedNextPageIsAskedAgainOnTheNextScroll() {
        annWithComments(12);
        openComments(null);
        ApiTestSupport.await(() -> shown().size() == 10);
        boolean[] failed = {false};
        // route returns the endpoint it replaces, which is kept so it can be put back after the
        // failure.
        NewsApiServer.Endpoint comments = mPages.server.route("Comment/user_comments", req -> {
            failed[0] = true;
            throw new IllegalStateException("store down");
        });
        list().scrollBy(0, 100000);
        ApiTestSupport.await(() -> failed[0]);
        mPages.server.route("Comment/user_comments", comments);
        // Scrolling up one pixel and then down again makes a fresh scroll to the end on each try,
        // until the retried page arrives.
        ApiTestSupport.await(() -> {
            list().scrollBy(0, -1);
            list().scrollBy(0, 100000);
            return shown().size() == 12;
        });
        assertEquals("Comment 1", shown().get(11));
    }

    @Test
    public void signedOutTheListAsksForSignInAndLoadsOnceSignedIn() {
        openComments(null);
        View signIn = mComments.getView().findViewById(R.id.sing_in);
        assertTrue(signIn.isShown());
        signIn.performClick();
        // Sign-in is started for a result, so the fragment can load once it comes back OK.
        ShadowActivity.IntentForResult ask = shadowOf(mScreen).getNextStartedActivityForResult();
        assertEquals(MobileSignInActivity.class.getName(), ask.intent.getComponent().getClassName());

        // The comments are added only now, so the 2 shown must come from a load made after
        // sign-in.
        annWithComments(2);
        shadowOf(mScreen).receiveResult(ask.intent, Activity.RESULT_OK, null);
        ApiTestSupport.await(() -> shown().size() == 2);
    }

    @Test
    public void editPicksCommentsToDeleteAndTheListReloadsOrTellsTheFailure() {
        annWithComments(3);
        openComments(null);
        ApiTestSupport.await(() -> shown().size() == 3);
        tapRow(1); // outside edit mode: picks nothing
        Toolbar toolbar = mScreen.findViewById(R.id.base_toolbar);
        // The first toolbar item switches to edit mode, where its title becomes Done.
        toolbar.getMenu().performIdentifierAction(toolbar.getMenu().getItem(0).getItemId(), 0);
        assertEquals(View.VISIBLE, view(mComments, R.id.selectAllRootLayout).getVisibility());
        assertEquals("Done", toolbar.getMenu().getItem(0).getTitle().toString());
        tapRow(0);
        tapRow(2);
        tapRow(1);
        tapRow(1); // a second tap drops the pick

        // Rows 0 and 2 stay picked after row 1's second tap, so the prompt counts 2.
        view(mComments, R.id.deleteTV).performClick();
        assertEquals("Confirm to delete 2 comments", ((TextView) dialog().findViewById(R.id.message_content)).getText().toString());
        dialog().findViewById(R.id.message_confirm).performClick();
        ApiTestSupport.await(() -> shown().size() == 1);
        // Only the unpicked middle comment remains after the list reloads.
        assertEquals(List.of("Comment 2"), shown());

        // With delete failing, the picked comment must stay in the list and a toast must report
        // the failure.
        mPages.server.route("Comment/delete", req -> {
            throw new IllegalStateException("store down");
        });
        tapRow(0);
        view(mComments, R.id.deleteTV).performClick();
        // With a single comment picked, the prompt uses the singular wording.
        assertEquals("Confirm to delete this comment?", ((TextView) dialog().findViewById(R.id.message_content)).getText().toString());
        dialog().findViewById(R.id.message_confirm).performClick();
        ApiTestSupport.await(() -> "delete failed".equals(toast()));
        assertEquals(List.of("Comment 2"), shown());
    }

    @Test
    public void failedLoadShowsTheErrorWhoseRetryLoadsTheComments() {
        mPages.signIn("Ann");
        mPages.server.route("Comment/user_comments", req -> {
            throw new IllegalStateException("store down");
        });
        openComments(null);
        View busy = view(mComments, R.id.net_busy);
        // A failed load while the network is up shows net_busy.
        ApiTestSupport.await(busy::isShown);

        ConnectivityManager network = mPages.api.app.getSystemService(ConnectivityManager.class);
        NetworkInfo online = network.getActiveNetworkInfo();
        // With no active network, the retry shows the offline view and not net_busy.
        shadowOf(network).setActiveNetworkInfo(null);
        view(mComments, R.id.tryRefresh1).performClick();
        View offline = view(mComments, R.id.liner_net_error);
        ApiTestSupport.await(offline::isShown);
        assertFalse(busy.isShown());

        shadowOf(network).setActiveNetworkInfo(online);
        // A comment from the server carries id, content and time, and this one item fills the
        // list.
        mPages.server.route("Comment/user_comments", req -> List.of(Map.of("id", "c1", "content", "Comment 1", "time", 1)));
        // The retry on the offline view loads again once the network is back.
        view(mComments, R.id.tryRefresh).performClick();
        ApiTestSupport.await(() -> shown().size() == 1);
        assertTrue(list().isShown());
    }

    @Test
    public void noCommentsOfferTheWayBackHome() {
        annWithComments(0);
        openComments(null);
        View home = mComments.getView().findViewById(R.id.bringHome);
        ApiTestSupport.await(home::isShown);
        home.performClick();
        Intent main = shadowOf(mScreen).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // CLEAR_TOP returns to a MainActivity already in the task, and the comments screen
        // finishes itself.
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(mScreen.isFinishing());
    }
}
