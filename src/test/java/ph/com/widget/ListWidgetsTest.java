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

import ph.com.torverix.R;
import ph.com.widget.pulltorecyclerrefrsh.RecycleViewLoadMoreHelper;
import ph.com.widget.pulltorecyclerrefrsh.RecyclerAdapterWithHF;

@RunWith(RobolectricTestRunner.class)
public class ListWidgetsTest {

    private static class Rows extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView row = new TextView(parent.getContext());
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
        int[] asks = {0};
        helper.setNoMoreStories("No more comments");
        helper.setOnScrollBottomListener(() -> asks[0]++);
        helper.enableLoadMore(true, false);
        list.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 300, 500);

        list.scrollBy(0, 200);
        assertEquals(0, asks[0]);
        list.scrollBy(0, 5000);
        list.scrollBy(0, -100);
        list.scrollBy(0, 5000);
        assertEquals(1, asks[0]);

        helper.setPullUpLoading(0);
        list.scrollBy(0, -100);
        list.scrollBy(0, 5000);
        assertEquals(2, asks[0]);

        helper.setPullUpLoading(2);
        list.scrollBy(0, -100);
        list.scrollBy(0, 5000);
        assertEquals(2, asks[0]);
        TextView footer = (TextView) list.getLayoutManager().findViewByPosition(30);
        assertEquals("No more comments", footer.getText().toString());
    }

    @Test
    public void stateViewsHaveTheirButtonsBeforeShowingAndStateOneStartsAsThePlainError() {
        NetworkStateView states = new NetworkStateView(RuntimeEnvironment.getApplication(), null);
        View content = new View(RuntimeEnvironment.getApplication());
        states.addView(content);

        View empty = states.getView(2);
        assertEquals(View.GONE, empty.getVisibility());
        states.setViewState(2);
        assertEquals(View.VISIBLE, empty.findViewById(R.id.sing_in).getVisibility());
        assertEquals(View.GONE, content.getVisibility());

        View error = states.getView(1);
        error.findViewById(R.id.net_busy).setVisibility(View.VISIBLE);
        error.findViewById(R.id.liner_net_error).setVisibility(View.GONE);
        states.setViewState(1);
        assertEquals(View.GONE, empty.getVisibility());
        assertEquals(View.VISIBLE, error.findViewById(R.id.liner_net_error).getVisibility());
        assertEquals(View.GONE, error.findViewById(R.id.net_busy).getVisibility());

        states.setViewState(0);
        assertEquals(View.VISIBLE, content.getVisibility());
        assertEquals(View.GONE, error.getVisibility());
    }
}
