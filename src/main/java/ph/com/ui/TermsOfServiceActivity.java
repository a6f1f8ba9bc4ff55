package ph.com.ui;

/** The terms of use page (its title is the screen's label). */
public class TermsOfServiceActivity extends WebViewActivity {
}
