package ph.com.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import ph.com.quarevex.H5Fragment;

/**
 * Opens the app from a push: the main screen, and for action "notifyH5" the page JumpUrl (titled
 * JumpTitle) over it, so that back from the page leads to the main screen.
 */
public class OpenAppActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent main = new Intent(this, MainActivity.class);
        String url = getIntent().getStringExtra("JumpUrl");
        if ("notifyH5".equals(getIntent().getStringExtra("action")) && !TextUtils.isEmpty(url)) {
            Intent page = new Intent(this, H5MainWebViewActivity.class)
                    .putExtra(H5MainWebViewActivity.URL, url)
                    .putExtra(H5MainWebViewActivity.TITLE, getIntent().getStringExtra("JumpTitle"))
                    .putExtra("backToMain", true)
                    .putExtra(H5Fragment.MESSAGETITLE, getIntent().getStringExtra("title"));
            startActivities(new Intent[]{main, page});
        } else {
            startActivity(main);
        }
        finish();
    }
}
