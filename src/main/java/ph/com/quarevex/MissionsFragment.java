/*
 * Shows the task centre page in a web view, gives it one JS bridge under two names, and reloads it
 * on a repeat tab tap or a sign-in. load depends on the mWebView set in initView.
 */
package ph.com.quarevex;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.squareup.otto.Subscribe;

import ph.com.eventbus.BusProvider;
import ph.com.eventbus.EventModel;
import ph.com.interfaces.JsInterface;
import ph.com.manager.UrlManager;
import ph.com.torverix.R;
import ph.com.widget.KmMatchWebView;

/**
 * The Missions tab: the task centre page with its JS bridge. Event 132 (a repeat tap on its tab)
 * and a sign-in (14) reload it; 134 tells that the page finished loading.
 */
public class MissionsFragment extends BaseH5JsFragment {
    private KmMatchWebView mWebView;

    @Override
    public int getLayoutId() {
        return R.layout.layout_web_view;
    }

    @Override
    public void initView() {
        mWebView = getViewById(R.id.webview_webview);
        JsInterface jsInterface = new JsInterface(mContext, mWebView);
        // Both names point to one instance, so page scripts that call either object reach the same
        // bridge.
        mWebView.addJavascriptInterface(jsInterface, "SnippetX");
        mWebView.addJavascriptInterface(jsInterface, "Android");
        jsInterface.setJsInterfaceListener(getJsListener(mWebView, getActivity()));
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // This runs for every finished page, reloads included.
                BusProvider.getInstance().post(new EventModel(134, ""));
            }
        });
    }

    @Override
    public void onInit(Bundle savedInstanceState) {
        load();
    }

    private void load() {
        // The URL is rebuilt from the configured H5 base on each load.
        mWebView.loadUrl(addToken(UrlManager.getH5ConfigUrl() + "/TaskCenter/index"));
    }

    @Override
    protected boolean isEventBusOn() {
        return true;
    }

    @Override
    @Subscribe
    public void onMainEvent(EventModel event) {
        if (event.getEventId() == 132 || event.getEventId() == 14) {
            load();
        } else if (getUserVisibleHint()) {
            super.onMainEvent(event);
        }
    }

    @Override
    public void onDestroyView() {
        // The web view is destroyed before the base class tears down the view tree.
        mWebView.destroy();
        super.onDestroyView();
    }
}
