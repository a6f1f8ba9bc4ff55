package ph.com.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import ph.com.beldelix.UriGenerater;

/**
 * Opens what a push names: the story of the data link's nid (see UriGenerater) on the story
 * screen, else the main screen; the push's extras (IsFromPush, IsFromPushTitle, track_click_url)
 * go along.
 */
public class TorveRixActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri uri = getIntent().getData();
        String nid = uri == null ? null : uri.getQueryParameter(UriGenerater.NID);
        Intent intent;
        if (TextUtils.isEmpty(nid)) {
            intent = new Intent(this, MainActivity.class);
        } else {
            intent = new Intent(this, BaseArticleContent.class).putExtra(BaseArticleContent.NID, nid);
        }
        startActivity(intent.putExtras(getIntent()));
        finish();
    }
}
