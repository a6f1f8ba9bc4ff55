package ph.com.ixtero.task;

import android.content.Context;

import java.util.Map;

import ph.com.ixtero.BaseNetworkTask;
import ph.com.landerix.NewsEntity;

/** The main news feed: the latest stories, newest first. */
public class NewsListTask extends BaseNetworkTask<NewsEntity> {

    public NewsListTask(Context context) {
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
        return "News/list";
    }
}
