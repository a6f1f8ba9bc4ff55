/*
 * Lets the user pick one of two story reading modes, a web view or the SnippetX view, and stores
 * the choice as the boolean preference checkSnippetView. On create it reads that preference and
 * checks the matching box. After that, every tap on a box or its row checks that mode, unchecks
 * the other and saves the new value at once.
 */
package ph.com.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import ph.com.base.BaseActivity;
import ph.com.torverix.R;
import ph.com.beldelix.ConfigUtil;

public class StoryReadingModeActivity extends BaseActivity {


    @BindView(R.id.webview_radio)
    CheckBox webviewRadio;
    @BindView(R.id.webview_readingmode_rl)
    RelativeLayout webviewReadingmodeRl;
    @BindView(R.id.snippet_radio)
    CheckBox snippetRadio;
    @BindView(R.id.snippet_readingmodel_rl)
    RelativeLayout snippetReadingmodelRl;
    /**
     * Read once in onCreate and not updated by later taps, so it holds the mode saved when the
     * screen started.
     */
    private boolean currentCheckedSnippetView;

    @Override
    public void setLightTitle() {
        isLightTitle = true;
    }


    @Override
    public int getContentLayoutId() {
        return R.layout.activity_story_reading_model;
    }

    @Override
    public void initView() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState, View rootView) {
        enabledBackButton();
        setToolbarTitle(R.string.text_story_reading_model, 0xFF292929);
        // These toolbar settings run once at create time; the background colour is also reapplied
        // in onStart.
        mBaseToolBar.setBackgroundColor(0xFFFFFFFF);
        mBaseToolBar.setNavigationIcon(R.mipmap.icon_back);
        mToolbarlineview.setVisibility(View.GONE);
        currentCheckedSnippetView = ConfigUtil.getBoolean(ConfigUtil.mPref,"checkSnippetView");
        if (currentCheckedSnippetView){
            checkSnippetX();
        }else{
            checkWebView();
        }


    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reapplied on every start, so the toolbar is white again when the screen returns from the
        // background.
        mBaseToolBar.setBackgroundColor(0xFFFFFFFF);
    }

    /**
     * Setting both boxes together keeps exactly one of them checked; neither helper writes the
     * preference.
     */
    private void checkSnippetX(){
        snippetRadio.setChecked(true);
        webviewRadio.setChecked(false);
    }

    private void checkWebView(){
        snippetRadio.setChecked(false);
        webviewRadio.setChecked(true);
    }

    @OnClick({R.id.webview_radio, R.id.webview_readingmode_rl, R.id.snippet_radio, R.id.snippet_readingmodel_rl})
    public void onViewClicked(View view) {
        // A CheckBox flips itself before this handler runs. Tapping the box that is already
        // checked briefly unchecks it, and the handler then checks it again. A row tap flips
        // nothing but reaches the same result through the matching case.
        switch (view.getId()) {
            case R.id.webview_radio:
                checkWebView();
                ConfigUtil.saveBoolean("checkSnippetView",false);
                break;
            case R.id.webview_readingmode_rl:
                checkWebView();
                ConfigUtil.saveBoolean("checkSnippetView",false);
                break;
            case R.id.snippet_radio:
                checkSnippetX();
                ConfigUtil.saveBoolean("checkSnippetView",true);
                break;
            case R.id.snippet_readingmodel_rl:
                checkSnippetX();
                ConfigUtil.saveBoolean("checkSnippetView",true);
                break;
        }
    }
}
