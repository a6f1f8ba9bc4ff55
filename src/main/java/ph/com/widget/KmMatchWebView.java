/*
 * Turns on JavaScript and DOM storage in the constructor, so each instance starts with script
 * support, including one inflated from a layout and each subclass.
 */
package ph.com.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

/** The web view of the app's pages, with JavaScript and DOM storage on. */
public class KmMatchWebView extends WebView {

    public KmMatchWebView(Context context) {
        // Delegates so the one-argument form gets the same settings.
        this(context, null);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public KmMatchWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
    }

    public WebView getWebView() {
        return this;
    }
}
