package ph.com.beldelix;

import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.gson.Gson;

import java.util.HashMap;

public class Utils {
    private static long sLastClickTime;

    /** Whether this click comes within 500 ms of the last one, which then counts as a double click. */
    public static synchronized boolean isFastDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        boolean fast = now - sLastClickTime < 500;
        sLastClickTime = now;
        return fast;
    }

    /** Makes a list inside a scroll view as tall as all its rows, so it shows them all. */
    public static void setListViewHeightByItem(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int height = 0;
        int width = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.AT_MOST);
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, listView);
            row.measure(width, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            height += row.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = height + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
        listView.setLayoutParams(params);
    }

    /** The map as a JSON object string; "" for null. */
    public static String mapToJson(HashMap<String, Object> map) {
        return map == null ? "" : new Gson().toJson(map);
    }
}
