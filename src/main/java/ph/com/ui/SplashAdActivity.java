/*
 * Shows a full-screen splash ad at launch and then leaves. After a delay read from preferences, it
 * asks the ad settings for an id and loads a splash ad into the launch container. When the ad is
 * dismissed it either shows a cached interstitial or just finishes. With no ad config, no id or no
 * fill, it goes straight to the cached interstitial, which also finishes the activity. The ad
 * details captured when the ad arrives are reused in the exposure and click reports, so those
 * reports depend on onAdReceive having run first.
 */
package ph.com.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.djt.ads.common.AdManager;
import com.djt.ads.data.AdData;
import com.djt.ads.splash.SplashAd;
import com.djt.ads.splash.SplashAdListener;

import java.net.URLDecoder;

import ph.com.landerix.DjtAdInfo;
import ph.com.manager.UrlManager;
import ph.com.torverix.R;
import ph.com.beldelix.AdInterstitialUtils;
import ph.com.beldelix.AdsNewUtils;
import ph.com.beldelix.AppUtils;
import ph.com.beldelix.ConfigUtil;
import ph.com.beldelix.HandlerUtil;
import ph.com.beldelix.SendLocationTask;
import ph.com.beldelix.ShenCePointUtils;
import ph.com.beldelix.UrlStringUtils;

public class SplashAdActivity extends Activity {

    /**
     * Filled in by onAdReceive and null until then; passed to the exposure and click tasks.
     */
    private DjtAdInfo djtAdInfo;

    /**
     * Set from evokeAppIsCoExist before each load; it decides whether dismissal goes through the
     * interstitial path or only finishes.
     */
    private boolean showInterstitialAd = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launch);
        // Load the splash ad after a configurable delay
        finishDelay();
    }

    /**
     * 初始化DJT开屏广告
     */
    private void initDjtAd() {
        // Each fallback below (no config, empty id, no fill) ends in showInterstitialAd, which
        // finishes the activity.
        if (AdsNewUtils.getInstance().getSplashEvokeApp() !=null){
            String id = AdsNewUtils.getInstance().getSplashEvokeApp().getAds_id();
            if (!TextUtils.isEmpty(id)){
                // The SDK is initialised with the app's own id, using the application context,
                // right before each load.
                AdManager.getInstance().init(getApplicationContext(), AdsNewUtils.getInstance().getSelfAppId());
                RelativeLayout container = findViewById(R.id.launch_ad_container);
                new SplashAd(this, container, new SplashAdListener() {
                    @Override
                    public void onAdPresent() {

                    }

                    @Override
                    public void onAdDismissed() {
                        if (showInterstitialAd){
                            showInterstitialAd();
                        }else{
                            finish();
                        }
                        // The exposure task is queued after finish has been requested. finish only
                        // schedules teardown, so this call still runs.
                        SendLocationTask.getInstance().addTask("splash",
                                "ads_exposure", djtAdInfo,"");
                    }

                    @Override
                    public void onNoAd(String msg) {
                        showInterstitialAd();
                    }

                    @Override
                    public void onAdReceive(AdData data) {
                        djtAdInfo = new DjtAdInfo();
                        if (data!=null){
                            djtAdInfo.setTitle(data.title);
                            // Concatenating with an empty string turns orderId into text whatever
                            // its type.
                            djtAdInfo.setOrderId(data.orderId+"");
                        }
                        // The ad id comes from the app's settings even when data is null, so it is
                        // set on every received ad.
                        djtAdInfo.setAdId(AdsNewUtils.getInstance().getOpenScreenAdId());
                    }

                    @Override
                    public boolean onAdClicked(String clickUrl) {
                        ShenCePointUtils.sendAdClickShenCePoint("launch",
                                "self");
                        SendLocationTask.getInstance().addTask("splash",
                                "ads_click", djtAdInfo, clickUrl);
                        // Only links that contain the in-app prefix, matched case-insensitively,
                        // open the app's own web view. Those return true; every other link returns
                        // false.
                        if (!TextUtils.isEmpty(clickUrl) &&
                                clickUrl.toLowerCase().contains("http://newsapp.example")) {
                            Intent intent = new Intent(SplashAdActivity.this, H5MainWebViewActivity.class);
                            String title = (String) UrlStringUtils.urlRequest(clickUrl).get("tap_title");
                            // A link without tap_title opens with no title.
                            if (title != null) {
                                title = URLDecoder.decode(title);
                            }
                            // Example: the prefix followed by /news/1 becomes /news/1 and is
                            // appended to the H5 base URL. Separately, a tap_title of Hi%20there
                            // decodes to Hi there.
                            clickUrl = clickUrl.replaceAll("(?i)http://newsapp\\.example", "")
                                    .trim();
                            intent.putExtra(H5MainWebViewActivity.URL,
                                    UrlManager.getH5ConfigUrl() + clickUrl);
                            intent.putExtra(H5MainWebViewActivity.TITLE, title);
                            startActivity(intent);
                            return true;
                        }
                        return false;
                    }
                }, id, "", "").loadAd();
            }else{
                showInterstitialAd();
            }
        }else{
            showInterstitialAd();
        }
    }

    private void finishDelay() {
        showInterstitialAd = AdsNewUtils.getInstance().evokeAppIsCoExist();
        AppUtils.debugLog("Splash" + showInterstitialAd);

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Example: a stored wait of 1500 delays the load by 1500 ms, while a missing or zero value
        // falls back to 800 ms.
        long waitTime = ConfigUtil.getLong(preferences, "app_switch_waiting_time", 0L);
        if (waitTime == 0) {
            waitTime = 800;
        }
        // Posting to the UI handler makes the SDK setup and the container lookup run on the main
        // thread after the wait.
        HandlerUtil.sUiHandler.postDelayed(() -> initDjtAd(), waitTime);
    }

    private void showInterstitialAd() {
        // finish follows unconditionally, so the splash closes whether or not a cached
        // interstitial is shown for the awake_app placement.
        AdInterstitialUtils.getInstance().showCacheInterstitial(getApplicationContext(),"awake_app");
        finish();
    }

    /**
     * Bringing an existing splash back to the front reruns the whole delayed load. It reads the
     * coexist flag and the wait preference again.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        finishDelay();
    }
}
