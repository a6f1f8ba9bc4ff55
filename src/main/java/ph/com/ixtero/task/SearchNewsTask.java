/*
 * Fetches the stories carrying one tag from News/search with method code 0, parsed as NewsEntity.
 */
package ph.com.ixtero.task;

import android.content.Context;

import java.util.Map;

import ph.com.ixtero.BaseNetworkTask;
import ph.com.landerix.NewsEntity;

/** The stories that carry a tag, newest first. */
public class SearchNewsTask extends BaseNetworkTask<NewsEntity> {
    private final String mKeyword;

    public SearchNewsTask(Context context, String keyword) {
        super(context);
        mKeyword = keyword;
    }

    @Override
    public int method() {
        return 0;
    }

    @Override
    public void getParams(Map<String, Object> params) {
        // The keyword is sent as given: no trimming or empty check happens here.
        params.put("keyword", mKeyword);
    }

    @Override
    public String endPointName() {
        return "News/search";
    }
}
