/*
 * Shows the page at the URL extra in a plain web view under the toolbar. onCreate(Bundle, View)
 * uses the web view that initView binds, so initView must run first. Back steps through the page
 * history before it leaves the screen.
 */
package ph.com.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebViewClient;

import ph.com.base.BaseActivity;
import ph.com.torverix.R;
import ph.com.widget.KmMatchWebView;

/**
 * A plain web page (no JS bridge) under the toolbar: the extra URL, titled by the extra
 * H5MainWebViewActivity.TITLE when given, else by the screen's label.
 */
public class WebViewActivity extends BaseActivity {
    public static final String URL = "url";
    private KmMatchWebView mWebView;

    @Override
    public int getContentLayoutId() {
        return R.layout.layout_web_view;
    }

    @Override
    public void initView() {
        mWebView = getViewById(R.id.webview_webview);
        // A plain WebViewClient makes links load inside this web view, so they join the history
        // that onBackPressed walks back through.
        mWebView.setWebViewClient(new WebViewClient());
    }

    @Override
    public void onCreate(Bundle savedInstanceState, View contentView) {
        String title = getIntent().getStringExtra(H5MainWebViewActivity.TITLE);
        // A missing or empty title keeps the screen's own label.
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
        mWebView.loadUrl(getIntent().getStringExtra(URL));
    }

    @Override
    public void onBackPressed() {
        // Back leaves the screen only once the web view is at its first page.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        mWebView.destroy();
        super.onDestroy();
    }
}
