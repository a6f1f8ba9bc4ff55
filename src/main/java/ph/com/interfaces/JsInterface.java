/*
 * Exposes methods that a page in mWebView can call from JavaScript. Apart from getAsyncToken, each
 * one posts to the main thread and there calls the same-named method on the current
 * JsInterfaceListener, dropping the call when no listener is set. Calls that reach contacts, SMS,
 * signing or the user's token go through isOwnPage. isOwnPage compares the shown page's host with
 * the H5 config and API hosts at the moment the call runs. getAsyncToken answers the page directly
 * by evaluating script in the same view instead of going through the listener.
 */
package ph.com.interfaces;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import org.json.JSONObject;

import ph.com.landerix.NewsUser;
import ph.com.manager.UrlManager;
import ph.com.manager.UserManager;
import ph.com.widget.KmMatchWebView;

/**
 * The bridge a page calls (registered as "SnippetX" and "Android"). Each call is handed, on the
 * main thread, to the listener method of the same name; contacts, SMS, signatures and the user's token only while
 * the page shown is on the app's own hosts (its H5 or API address).
 */
public class JsInterface {
    /**
     * Bridge methods are called on a WebView background thread, but getUrl and evaluateJavascript
     * must run on the UI thread, so every call is posted through this main-looper handler first.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final KmMatchWebView mWebView;
    private volatile JsInterfaceListener mListener;

    public JsInterface(Context context, KmMatchWebView webView) {
        mWebView = webView;
    }

    public void setJsInterfaceListener(JsInterfaceListener listener) {
        mListener = listener;
    }

    /** Answers a page of the app's own hosts by calling its getAsyncToken(token) with the signed-in user's token, "" when signed out. */
    @JavascriptInterface
    public void getAsyncToken() {
        // The own-host check runs inside the post, on the main thread, against the URL shown when
        // the answer is built rather than when the page asked.
        mHandler.post(() -> {
            if (!isOwnPage()) {
                return;
            }
            NewsUser user = UserManager.getUser();
            // A missing user, user record or token gives "", so a signed-out user still gets an
            // answer.
            String token = user == null || user.getUserNews() == null || user.getUserNews().getToken() == null
                    ? "" : user.getUserNews().getToken();
            // JSONObject.quote wraps the token in double quotes and escapes it, so it reaches the
            // page as one string literal, e.g. getAsyncToken("abc").
            mWebView.evaluateJavascript("getAsyncToken(" + JSONObject.quote(token) + ")", null);
        });
    }

    private void post(Call call) {
        mHandler.post(() -> {
            // Read once into a local, so a listener cleared by setJsInterfaceListener(null)
            // between the null check and the call can't be called as null.
            JsInterfaceListener listener = mListener;
            if (listener != null) {
                call.on(listener);
            }
        });
    }

    /** Hands the call on only while the page shown is on the H5 or API host. */
    private void postOwn(Call call) {
        // The host is checked inside the posted call, after the listener check, so a page that
        // navigated away before the main thread reached the call loses it.
        post(l -> {
            if (isOwnPage()) {
                call.on(l);
            }
        });
    }

    /** Whether the page shown is on the H5 or API host. */
    private boolean isOwnPage() {
        // String.valueOf turns a null URL into "null", whose parsed host is null, so a view with
        // no page counts as not own. Only hosts are compared; scheme, port and path play no part.
        String host = Uri.parse(String.valueOf(mWebView.getUrl())).getHost();
        return host != null && (host.equals(Uri.parse(UrlManager.getH5ConfigUrl()).getHost())
                || host.equals(Uri.parse(UrlManager.getApiUrl()).getHost()));
    }

    @JavascriptInterface
    public void openContact() {
        post(JsInterfaceListener::openContact);
    }

    @JavascriptInterface
    public void showH5AdDialog(String type, String data) {
        post(l -> l.showH5AdDialog(type, data));
    }

    @JavascriptInterface
    public void locationPermission() {
        post(JsInterfaceListener::locationPermission);
    }

    @JavascriptInterface
    public void gotoLogin() {
        post(JsInterfaceListener::gotoLogin);
    }

    @JavascriptInterface
    public void showShareDialog(String title, String articleUrl, String score, String pictureUrl, String content) {
        post(l -> l.showShareDialog(title, articleUrl, score, pictureUrl, content));
    }

    @JavascriptInterface
    public void downLoadImage(String url) {
        post(l -> l.downLoadImage(url));
    }

    @JavascriptInterface
    public void sendCredits() {
        post(JsInterfaceListener::sendCredits);
    }

    @JavascriptInterface
    public void showAdDialog(String jsonData) {
        post(l -> l.showAdDialog(jsonData));
    }

    @JavascriptInterface
    public void forceQuit() {
        post(JsInterfaceListener::forceQuit);
    }

    @JavascriptInterface
    public void showH5DialogNew(String totalCoin, String imageUrl, String title, String url) {
        post(l -> l.showH5DialogNew(totalCoin, imageUrl, title, url));
    }

    @JavascriptInterface
    public void gotoScannerActivity() {
        post(JsInterfaceListener::gotoScannerActivity);
    }

    @JavascriptInterface
    public void finishActivity() {
        post(JsInterfaceListener::finishActivity);
    }

    @JavascriptInterface
    public void shareCoins(String score, String type) {
        post(l -> l.shareCoins(score, type));
    }

    @JavascriptInterface
    public void showToastReward(String value) {
        post(l -> l.showToastReward(value));
    }

    @JavascriptInterface
    public void showH5TipDialog(String topTitle, String content, String btnText, String callbackFunction) {
        post(l -> l.showH5TipDialog(topTitle, content, btnText, callbackFunction));
    }

    @JavascriptInterface
    public void getContactsAuth(int page, int pageSize) {
        postOwn(l -> l.getContactsAuth(page, pageSize));
    }

    @JavascriptInterface
    public void getContacts(int page, int pageSize) {
        postOwn(l -> l.getContacts(page, pageSize));
    }

    @JavascriptInterface
    public void sendMessage(String message, String phoneNumbers) {
        postOwn(l -> l.sendMessage(message, phoneNumbers));
    }

    @JavascriptInterface
    public void sendAppSign(String data, String callback) {
        postOwn(l -> l.sendAppSign(data, callback));
    }

    @JavascriptInterface
    public void showAd() {
        post(JsInterfaceListener::showAd);
    }

    /**
     * One deferred listener call, written as a lambda or method reference; post and postOwn run it
     * on the main thread.
     */
    private interface Call {
        void on(JsInterfaceListener listener);
    }

    /** What the page asks of the app. */
    public interface JsInterfaceListener {
        void openContact();

        void showH5AdDialog(String type, String data);

        void locationPermission();

        void gotoLogin();

        void showShareDialog(String title, String articleUrl, String score, String pictureUrl, String content);

        void downLoadImage(String url);

        void sendCredits();

        void showAdDialog(String jsonData);

        void forceQuit();

        void showH5DialogNew(String totalCoin, String imageUrl, String title, String url);

        void gotoScannerActivity();

        void finishActivity();

        void shareCoins(String score, String type);

        void showToastReward(String value);

        void showH5TipDialog(String topTitle, String content, String btnText, String callbackFunction);

        /**
         * Reached only through postOwn, like getContacts, sendMessage and sendAppSign, so it runs
         * on the main thread and only after an own-host check.
         */
        void getContactsAuth(int page, int pageSize);

        void getContacts(int page, int pageSize);

        void sendMessage(String message, String phoneNumbers);

        void sendAppSign(String data, String callback);

        void showAd();
    }
}
