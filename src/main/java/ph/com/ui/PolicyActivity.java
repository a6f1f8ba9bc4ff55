package ph.com.ui;

/** The privacy policy page (its title is the screen's label). */
public class PolicyActivity extends WebViewActivity {
}
