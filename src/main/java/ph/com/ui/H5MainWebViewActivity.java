package ph.com.ui;

import android.os.Bundle;
import android.view.View;

import ph.com.base.BaseActivity;
import ph.com.quarevex.H5Fragment;
import ph.com.torverix.R;

/**
 * The app's H5 page on a screen of its own: an H5Fragment, which reads this screen's extras (URL,
 * TITLE, and "backToMain", "messageTitle") and draws its own header.
 */
public class H5MainWebViewActivity extends BaseActivity {
    public static final String URL = "url";
    public static final String TITLE = "title";

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_h5_main;
    }

    @Override
    public boolean showBaseToolbar() {
        return false;
    }

    @Override
    public void initView() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState, View contentView) {
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.h5_container, new H5Fragment()).commit();
        }
    }
}
