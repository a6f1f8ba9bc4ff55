/*
 * Lists the titles of stories for a keyword fetched by SearchNewsTask. mResults and the adapter
 * are filled in the same order, so a row's position indexes its NewsEntity. A tap builds the story
 * intent with BaseArticleContent.intentFor. The empty view's text is set only once the reply
 * arrives, to either "no result" or a network error.
 */
package ph.com.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import ph.com.base.BaseActivity;
import ph.com.ixtero.INetworkTask;
import ph.com.ixtero.task.SearchNewsTask;
import ph.com.landerix.NewsEntity;
import ph.com.torverix.R;

/**
 * The titles of the stories that carry a tag (the extra KEY_WORD, shown as the screen's title); a
 * tap opens the story as the feed does.
 */
public class SearchActivityV2 extends BaseActivity {
    public static final String KEY_WORD = "keyWord";
    /**
     * Runs parallel to mAdapter: entry i is the story behind row i.
     */
    private final List<NewsEntity> mResults = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;
    private TextView mEmptyView;

    @Override
    public int getContentLayoutId() {
        return R.layout.layout_news_titles;
    }

    @Override
    public void initView() {
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ListView listView = getViewById(R.id.news_titles_list);
        listView.setAdapter(mAdapter);
        mEmptyView = getViewById(R.id.news_titles_empty);
        // The list shows this view only while the adapter is empty, so its text matters only when
        // nothing was found.
        listView.setEmptyView(mEmptyView);
        listView.setOnItemClickListener((parent, view, position, id) ->
                startActivity(BaseArticleContent.intentFor(this, mResults.get(position), null)));
    }

    @Override
    public void onCreate(Bundle savedInstanceState, View contentView) {
        String keyWord = getIntent().getStringExtra(KEY_WORD);
        setTitle(keyWord);
        new SearchNewsTask(this, keyWord).execute(new INetworkTask.ResponseListener<NewsEntity>() {
            @Override
            public void onSuccess(List<NewsEntity> list, int code) {
                // Each entity goes into both lists together, which keeps the positions aligned. An
                // empty reply adds nothing and leaves the empty view showing.
                for (NewsEntity entity : list) {
                    mResults.add(entity);
                    mAdapter.add(entity.getTitle());
                }
                // This is set even when results arrived, but it shows only if the list is empty.
                mEmptyView.setText(R.string.search_no_result);
            }

            @Override
            public void onFailed(String msg, int code) {
                mEmptyView.setText(R.string.state_network_error);
            }
        });
    }
}
