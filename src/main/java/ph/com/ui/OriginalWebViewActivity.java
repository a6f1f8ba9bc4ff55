package ph.com.ui;

/** A story's source page (the extra "url") in a plain web view, titled by the screen's label. */
public class OriginalWebViewActivity extends WebViewActivity {
}
