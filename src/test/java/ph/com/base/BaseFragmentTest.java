/*
 * Tests that the base fragment runs initView before onInit and fires its page hooks from the
 * user-visible hint. A recording subclass is attached to a fresh activity by add(), with the hint
 * set before attachment.
 */
package ph.com.base;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ph.com.torverix.R;

@RunWith(RobolectricTestRunner.class)
public class BaseFragmentTest {

    public static class TestFragment extends BaseFragment {
        final List<String> calls = new ArrayList<>();

        @Override
        public int getLayoutId() {
            return R.layout.dialog_coin_tips;
        }

        @Override
        public void initView() {
            // Records whether mContext is set and whether the base class's view lookup already
            // finds the text view when initView runs.
            calls.add("initView " + (mContext != null) + " " + (getViewById(R.id.coin_tips_text) != null));
        }

        @Override
        public void onInit(Bundle savedInstanceState) {
            calls.add("onInit");
        }

        @Override
        protected void onFirstUserVisible() {
            calls.add("first visible");
        }

        @Override
        public void onUserInvisible() {
            calls.add("invisible");
        }
    }

    private static TestFragment add(boolean visible) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TestFragment fragment = new TestFragment();
        // The hint is set before the fragment is attached, so the test covers both a hidden start
        // and an already-visible start.
        fragment.setUserVisibleHint(visible);
        // commitNow runs the transaction synchronously, so the fragment's view and init hooks have
        // run before add() returns.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    @Test
    public void initViewRunsBeforeOnInitAndPageHooksFollowTheVisibleHint() {
        TestFragment fragment = add(false);
        // The hint goes true, false, true. The expected list holds one "first visible" and one
        // "invisible", so the second true records nothing.
        fragment.setUserVisibleHint(true);
        fragment.setUserVisibleHint(false);
        fragment.setUserVisibleHint(true);

        List<String> expected = new ArrayList<>();
        expected.add("initView true true");
        expected.add("onInit");
        expected.add("first visible");
        expected.add("invisible");
        assertEquals(expected, fragment.calls);
        // A fragment attached already visible gets "first visible" straight after initView and
        // onInit, at index 2.
        assertEquals("first visible", add(true).calls.get(2));
    }
}
