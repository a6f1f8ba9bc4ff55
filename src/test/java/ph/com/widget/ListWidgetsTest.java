/*
 * Checks when RecycleViewLoadMoreHelper's bottom-scroll callback fires for a 30-row list wrapped
 * in RecyclerAdapterWithHF and laid out at 300 by 500 pixels. While a load is pending, reaching
 * the bottom again does not ask again; setPullUpLoading(0) re-arms the callback, and
 * setPullUpLoading(2) stops it and shows the no-more text in the footer.
 */
package ph.com.widget;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ph.com.widget.pulltorecyclerrefrsh.RecycleViewLoadMoreHelper;
import ph.com.widget.pulltorecyclerrefrsh.RecyclerAdapterWithHF;

@RunWith(RobolectricTestRunner.class)
public class ListWidgetsTest {

    private static class Rows extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView row = new TextView(parent.getContext());
            // Each of the 30 rows is 50 px tall, giving 1500 px of rows in a 500 px viewport, so
            // the list can scroll but 200 px does not reach the end.
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 50));
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        }

        @Override
        public int getItemCount() {
            return 30;
        }
    }

    @Test
    public void scrollingToTheEndAsksForOnePageAtATimeUntilThereAreNoMore() {
        Context context = RuntimeEnvironment.getApplication();
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        list.setAdapter(new RecyclerAdapterWithHF(new Rows()));
        RecycleViewLoadMoreHelper helper = new RecycleViewLoadMoreHelper(list, context);
        // An array lets the lambda count calls.
        int[] asks = {0};
        helper.setNoMoreStories("No more comments");
        helper.setOnScrollBottomListener(() -> asks[0]++);
        helper.enableLoadMore(true, false);
        list.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 300, 500);

        list.scrollBy(0, 200);
        assertEquals(0, asks[0]);
        // RecyclerView clamps the 5000 px scroll at the end, so this reaches the bottom; the
        // scroll back up and down again must not ask a second time while the first load is
        // pending.
        list.scrollBy(0, 5000);
        list.scrollBy(0, -100);
        list.scrollBy(0, 5000);
        assertEquals(1, asks[0]);

        // State 0 re-arms the helper, so the next arrival at the bottom asks again.
        helper.setPullUpLoading(0);
        list.scrollBy(0, -100);
        list.scrollBy(0, 5000);
        assertEquals(2, asks[0]);

        // After state 2, arriving at the bottom no longer asks.
        helper.setPullUpLoading(2);
        list.scrollBy(0, -100);
        list.scrollBy(0, 5000);
        assertEquals(2, asks[0]);
        // Position 30 is one past the adapter's 30 rows, which is the footer that
        // RecyclerAdapterWithHF adds; it is laid out because the list sits at the bottom.
        TextView footer = (TextView) list.getLayoutManager().findViewByPosition(30);
        assertEquals("No more comments", footer.getText().toString());
    }
}
