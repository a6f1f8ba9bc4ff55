package ph.com.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;

import java.util.List;

import ph.com.base.BaseActivity;
import ph.com.ixtero.INetworkTask;
import ph.com.ixtero.task.NewsContentTask;
import ph.com.landerix.NewsContent;
import ph.com.landerix.NewsEntity;
import ph.com.quarevex.newscontent.CommentArticlesFragment;
import ph.com.torverix.R;
import ph.com.widget.NetworkStateView;

/**
 * The story screen: loads the content of the story NID from the news API and shows it in a
 * CommentArticlesFragment (a we-media post in WeMediaDetailActivity); a failed load shows the
 * error with a retry. A video shown full screen
 * covers the screen through showCustomView until hideCustomView or back.
 */
public class BaseArticleContent extends BaseActivity {
    public static final String NID = "nid";
    public static final String TAB_NAME = "tabName";
    private NetworkStateView mStateView;
    private FrameLayout mFullScreen;
    private WebChromeClient.CustomViewCallback mCustomViewCallback;
    private CommentArticlesFragment mFragment;

    /** The screen that shows a story in the app: a we-media post's (it has a tnid), else this one. */
    public static Intent intentFor(Context context, NewsEntity news, String tabName) {
        if (!TextUtils.isEmpty(news.getTnid())) {
            return new Intent(context, WeMediaDetailActivity.class).putExtra(WeMediaDetailActivity.WEI_BO_ID, news.getTnid())
                    .putExtra(WeMediaDetailActivity.NID, news.getNid()).putExtra(WeMediaDetailActivity.ParamNewsEntity, news);
        }
        return new Intent(context, BaseArticleContent.class).putExtra(NID, news.getNid()).putExtra(TAB_NAME, tabName);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_article_content;
    }

    @Override
    public void initView() {
        mStateView = getViewById(R.id.article_stateview);
        mFullScreen = getViewById(R.id.article_full_screen);
        mStateView.getView(1).findViewById(R.id.tryRefresh).setOnClickListener(v -> loadNewsContent());
    }

    @Override
    public void onCreate(Bundle savedInstanceState, View contentView) {
        loadNewsContent();
    }

    private void loadNewsContent() {
        String nid = getIntent().getStringExtra(NID);
        NewsContentTask.get(this, nid, "list", null, null).execute(new INetworkTask.ResponseListener<NewsContent>() {
            @Override
            public void onSuccess(List<NewsContent> list, int code) {
                if (isFinishing()) {
                    return;
                }
                if (list.isEmpty()) {
                    mStateView.setViewState(1);
                    return;
                }
                showContent(list.get(0));
            }

            @Override
            public void onFailed(String msg, int code) {
                if (!isFinishing()) {
                    mStateView.setViewState(1);
                }
            }
        });
    }

    private void showContent(NewsContent content) {
        if (!TextUtils.isEmpty(content.getNewsEntity().getTnid())) {
            // a we-media post (e.g. named by a push): its own screen shows it
            startActivity(intentFor(this, content.getNewsEntity(), null).putExtras(getIntent()));
            finish();
            return;
        }
        mStateView.setViewState(0);
        mFragment = new CommentArticlesFragment();
        mFragment.setNewsContent(content, getIntent().getStringExtra(NID), getIntent().getStringExtra(TAB_NAME));
        getSupportFragmentManager().beginTransaction().replace(R.id.article_container, mFragment).commitNow();
        mFragment.refreshContent(content);
        mFragment.refreshRecommend(content.getRecommendList());
    }

    /** Shows view (a full-screen video) over the screen. */
    public void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        mCustomViewCallback = callback;
        mFullScreen.addView(view);
        mFullScreen.setVisibility(View.VISIBLE);
    }

    /** Ends the full-screen video. */
    public void hideCustomView() {
        mFullScreen.removeAllViews();
        mFullScreen.setVisibility(View.GONE);
        if (mCustomViewCallback != null) {
            mCustomViewCallback.onCustomViewHidden();
            mCustomViewCallback = null;
        }
    }

    @Override
    public void onBackPressed() {
        if (mFullScreen.getVisibility() == View.VISIBLE) {
            hideCustomView();
        } else if (mFragment == null || mFragment.canOnBack()) {
            super.onBackPressed();
        }
    }
}
