/*
 * Fetches the Home feed's news categories from News/tab_list with method code 0 and no parameters,
 * parsed as NewsTab items.
 */
package ph.com.ixtero.task;

import android.content.Context;

import java.util.Map;

import ph.com.ixtero.BaseNetworkTask;
import ph.com.landerix.NewsTab;

/** The news categories of the Home feed, in their order. */
public class NewsTabTask extends BaseNetworkTask<NewsTab> {

    public NewsTabTask(Context context) {
        super(context);
    }

    @Override
    public int method() {
        return 0;
    }

    @Override
    public void getParams(Map<String, Object> params) {
    }

    @Override
    public String endPointName() {
        return "News/tab_list";
    }
}
