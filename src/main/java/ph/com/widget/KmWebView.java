package ph.com.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;

/** The web view of article bodies: a page web view that renders HTML strings the app builds. */
public class KmWebView extends KmMatchWebView {

    public KmWebView(Context context) {
        super(context);
    }

    public KmWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets up an article page: script on, UTF-8, text at the page's own size (its script scales it). */
    public void setSetting() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setTextZoom(100);
    }

    /** Loads an HTML string as the page, with the given base and history URLs. */
    public void loadDataWithBaseURLCompat(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }
}
