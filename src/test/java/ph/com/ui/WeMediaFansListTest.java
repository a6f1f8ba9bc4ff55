/*
 * Tests the author page's follow lists, comment reporting and nickname editing by building
 * activities with Robolectric against the in-process NewsApiServer that AppStart supplies. Each
 * test seeds or signs in users on that server and clicks views. It waits with ApiTestSupport.await
 * for asynchronous loads to reach the UI, then checks view text, the intent AppStart reports as
 * started for an activity class, and the server's stored state. The helpers find a pager tab's
 * fragment by tag and read row names by asking the list adapter for each row view.
 */
package ph.com.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import newsapi.NewsApiServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import ph.com.ixtero.ApiTestSupport;
import ph.com.manager.UserManager;
import ph.com.torverix.R;

/** The followers/following lists from the author page, reporting a comment and setting the nickname. */
@RunWith(RobolectricTestRunner.class)
public class WeMediaFansListTest {
    /**
     * Built fresh for every test and stopped in tearDown, so seeded users, sign-ins and recorded
     * intents do not carry over between tests.
     */
    private AppStart mStart;
    private NewsApiServer mServer;

    @Before
    public void setUp() throws Exception {
        mStart = new AppStart();
        mServer = mStart.api.server;
    }

    @After
    public void tearDown() throws Exception {
        mStart.stop();
    }

    @Test
    public void authorPageOpensFollowingThenFollowersOfItsAuthor() {
        // Carla (7) follows w1 and w2, and Ben and Dina both follow 7, so Carla has two followed
        // accounts and two followers; the server resolves w1 and w2 to the two names asserted
        // below.
        user("7", "Carla", "w1", "w2");
        user("8", "Ben", "7");
        user("9", "Dina", "7");
        WeMediaPersonCenterActivity author = Robolectric.buildActivity(WeMediaPersonCenterActivity.class,
                new Intent().putExtra("uId", "7")).setup().get();
        TextView following = author.findViewById(R.id.wemedia_following);
        // Counts load asynchronously, so the click waits until the label shows Carla's two
        // followed accounts.
        ApiTestSupport.await(() -> "Following: 2".equals(following.getText().toString()));
        following.performClick();
        Intent open = AppStart.started(WeMediaFollowingFansListActivity.class.getName());
        // The list screen reads "uid" in lower case, unlike the "uId" key the person page uses,
        // and type 0 selects the following tab.
        assertEquals("7", open.getStringExtra("uid"));
        assertEquals(0, open.getIntExtra("type", -1));

        // Built from the intent the click produced, so the test also checks that the extras are
        // enough to drive the list screen.
        WeMediaFollowingFansListActivity lists = Robolectric.buildActivity(WeMediaFollowingFansListActivity.class, open).setup().get();
        ApiTestSupport.await(() -> rows(lists, 0).size() == 2);
        assertEquals(List.of("Manila Daily", "Island Sports"), rows(lists, 0));
        ((ViewGroup) lists.findViewById(R.id.tabLayout)).getChildAt(1).performClick();
        // Clicking the second tab child moves the pager to page 1, the followers list.
        assertEquals(1, ((ViewPager) lists.findViewById(R.id.vp)).getCurrentItem());
        ApiTestSupport.await(() -> rows(lists, 1).size() == 2);
        assertEquals(List.of("Ben", "Dina"), rows(lists, 1));

        // Row 0 of the followers page is Ben, so his person page must open with his id and name.
        list(lists, 1).performItemClick(null, 0, 0);
        Intent person = AppStart.started(WeMediaPersonCenterActivity.class.getName());
        assertEquals("8", person.getStringExtra("uId"));
        assertEquals("Ben", person.getStringExtra("uName"));
    }

    @Test
    public void unknownUserShowsEmptyLists() {
        // Type 1 opens straight on the followers page, and a uid the server does not know gives
        // both lists no rows.
        WeMediaFollowingFansListActivity lists = Robolectric.buildActivity(WeMediaFollowingFansListActivity.class,
                new Intent().putExtra("uid", "nobody").putExtra("type", 1)).setup().get();
        assertEquals(1, ((ViewPager) lists.findViewById(R.id.vp)).getCurrentItem());
        TextView fans = page(lists, 1).findViewById(R.id.news_titles_empty);
        TextView followed = page(lists, 0).findViewById(R.id.news_titles_empty);
        // The wait covers page 0 too, because the pager also creates the page next to the current
        // one, and both pages fill their empty labels only after their loads return.
        ApiTestSupport.await(() -> fans.getText().length() > 0 && followed.getText().length() > 0);
        assertEquals("No followers yet", fans.getText().toString());
        assertEquals("Not following anyone yet", followed.getText().toString());
        assertEquals(View.VISIBLE, fans.getVisibility());
        assertEquals(0, list(lists, 1).getCount());
    }

    @Test
    public void commentReportIsSentWithTheChosenReason() {
        // Sign-in is needed because the report carries the signed-in user's id.
        mStart.signIn();
        CommentReportActivity report = Robolectric.buildActivity(CommentReportActivity.class, new Intent()
                .putExtra("commentId", "c5").putExtra("commentContent", "Buy now!").putExtra("newsId", "1003")).setup().get();
        assertEquals("Buy now!", ((TextView) report.findViewById(R.id.report_comment)).getText().toString());
        report.findViewById(R.id.report_send).performClick();
        // Sending with no reason chosen only shows a toast; the activity does not finish.
        assertEquals("Choose a reason", ShadowToast.getTextOfLatestToast());

        ((ListView) report.findViewById(R.id.report_reasons)).performItemClick(null, 2, 2);
        // Row 2 of the reasons list is the one recorded as "Vulgar".
        report.findViewById(R.id.report_send).performClick();
        ApiTestSupport.await(report::isFinishing);
        // Only one user has signed in, so the first entry in usersByToken is that user.
        String ann = mServer.usersByToken.values().iterator().next().id;
        // The server stores a report as comment id, news id, reason and reporter id, in that
        // order.
        assertArrayEquals(new String[]{"c5", "1003", "Vulgar", ann}, mServer.commentReports.get(0));
    }

    @Test
    public void nicknameIsSavedOnServerAndInStoredUser() {
        mStart.signIn();
        EditProfileActivity edit = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
        EditText name = edit.findViewById(R.id.edit_nickname);
        assertEquals("Ann", name.getText().toString());
        name.setText("Annie B");
        edit.findViewById(R.id.save_nickname).performClick();
        ApiTestSupport.await(edit::isFinishing);
        // The in-memory user is updated as well as the server copy.
        assertEquals("Annie B", UserManager.getUser().getUserNews().getUserName());
        assertEquals("Annie B", mServer.usersByToken.values().iterator().next().name);
        // Reloading UserManager from storage shows that the new name was also persisted, not just
        // held in memory.
        UserManager.init(edit);
        assertEquals("Annie B", UserManager.getUser().getUserNews().getUserName());
    }

    /**
     * Users are keyed by "test:" plus their id, which lets the activities look them up by that id.
     */
    private void user(String id, String name, String... follows) {
        NewsApiServer.User user = new NewsApiServer.User();
        user.id = id;
        user.name = name;
        user.follows.addAll(List.of(follows));
        mServer.usersByLogin.put("test:" + id, user);
    }

    private static View page(WeMediaFollowingFansListActivity a, int position) {
        // FragmentPagerAdapter tags each page's fragment "android:switcher:<pager id>:<position>";
        // a page the pager has not created yet has no fragment, so this lookup would throw.
        return a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp + ":" + position).getView();
    }

    private static ListView list(WeMediaFollowingFansListActivity a, int position) {
        return page(a, position).findViewById(R.id.news_titles_list);
    }

    /** The names the list's rows show. */
    private static List<String> rows(WeMediaFollowingFansListActivity a, int position) {
        ListView list = list(a, position);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            // A null convertView makes the adapter inflate a fresh row for every index, so rows
            // that are not on screen are read too.
            View row = list.getAdapter().getView(i, null, list);
            names.add(((TextView) row.findViewById(R.id.follow_user_name)).getText().toString());
        }
        return names;
    }
}
