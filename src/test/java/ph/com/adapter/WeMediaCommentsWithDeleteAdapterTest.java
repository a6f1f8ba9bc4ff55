package ph.com.adapter;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ph.com.landerix.wemedia.UserCommentEntity;

@RunWith(RobolectricTestRunner.class)
public class WeMediaCommentsWithDeleteAdapterTest {

    private static List<UserCommentEntity> page(String... ids) {
        List<UserCommentEntity> list = new ArrayList<>();
        for (String id : ids) {
            list.add(new Gson().fromJson("{\"id\":\"" + id + "\",\"content\":\"c" + id + "\",\"time\":1}", UserCommentEntity.class));
        }
        return list;
    }

    private static List<String> ids(List<UserCommentEntity> list) {
        List<String> ids = new ArrayList<>();
        for (UserCommentEntity e : list) {
            ids.add(e.getId());
        }
        return ids;
    }

    /** Taps row position as a user would, through a freshly bound row. */
    private static void tap(WeMediaCommentsWithDeleteAdapter adapter, int position) {
        RecyclerView.ViewHolder holder = adapter.createViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.bindViewHolder((WeMediaCommentsWithDeleteAdapter.Holder) holder, position);
        holder.itemView.performClick();
    }

    @Test
    public void rowsAreCheckedOnlyInEditModeAndChecksClearOnResetAndRefresh() {
        Context context = RuntimeEnvironment.getApplication();
        WeMediaCommentsWithDeleteAdapter adapter = new WeMediaCommentsWithDeleteAdapter(new ArrayList<>(), context, "", "Me");
        adapter.setmDatas(page("1", "2"));
        adapter.setmDatas(page("3"));
        assertEquals(Arrays.asList("1", "2", "3"), ids(adapter.getAll()));

        tap(adapter, 0);
        assertEquals(0, adapter.getLocalCheckedList().size());

        adapter.setShowCheckBox(true);
        tap(adapter, 2);
        tap(adapter, 0);
        tap(adapter, 1);
        tap(adapter, 1);
        assertEquals(Arrays.asList("1", "3"), ids(adapter.getLocalCheckedList()));

        adapter.resetAllCheckStatus();
        assertEquals(0, adapter.getLocalCheckedList().size());

        tap(adapter, 1);
        adapter.resetmDatas();
        adapter.setmDatas(page("2"));
        assertEquals(0, adapter.getLocalCheckedList().size());
    }
}
