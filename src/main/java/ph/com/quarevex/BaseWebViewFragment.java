/*
 * Base fragment for pages identified by baseUrl, holding shared page state in public fields that
 * callers set. onInit starts a KmTimer when the analytics rules select baseUrl. onPause and
 * onResume pause and resume that timer, and onDestroy reports its count with baseUrl and baseTitle
 * before stopping it. Each onResume also calls getVoteTask, which shows or hides floatView
 * depending on whether baseUrl is the mall page. The other methods are helpers for subclasses:
 * lucky chest ad preloading, location permission, QR image download and a share analytics event.
 */
package ph.com.quarevex;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.app.ActivityCompat;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

import ph.com.base.BaseFragment;
import ph.com.landerix.QrCodeFeed;
import ph.com.burypoint.BuryPointFactory;
import ph.com.burypoint.BuryPointSender;
import ph.com.imageloader.ImageLoader;
import ph.com.jlog.JLog;
import ph.com.manager.KmTimer;
import ph.com.ixtero.SimpleCallback;
import ph.com.ixtero.task.QrCodeTask;
import ph.com.torverix.R;
import ph.com.ui.MainActivity;
import ph.com.beldelix.AdLoadH5DialogUtils;
import ph.com.beldelix.AdsNewUtils;
import ph.com.beldelix.DialogUtil;
import ph.com.beldelix.LocationPermissionCallBack;
import ph.com.beldelix.MallActivityTaskUtils;
import ph.com.beldelix.ShenCePointUtils;

import pub.devrel.easypermissions.EasyPermissions;

public class BaseWebViewFragment extends BaseFragment {

    /**
     * Taken from getActivity() in onInit, so it is null before that; the permission and dialog
     * helpers cast it to Activity.
     */
    private Context mContext;
    private KmTimer kmTimer;//记录界面停留时长
    /**
     * Read when onInit decides on the timer, by getVoteTask on every resume and in the report in
     * onDestroy, so it must be set before onInit for the timer choice to see it.
     */
    public String baseUrl;
    public String baseTitle;

    /**
     * getVoteTask shows or hides this view and checks it for null each time, so subclasses without
     * a vote entry may leave it unset.
     */
    public RelativeLayout floatView;
    public ImageView voteImage;
    /**
     * These three keep the last successful mall task result even when floatView is null.
     */
    public String voteImageUrl;
    public String voteJumpTitle;
    public String voteJumpUrl;


    @Override
    public void initView() {

    }

    @Override
    public void onInit(Bundle savedInstanceState) {
        mContext = getActivity();

        // The stay timer runs only for pages the analytics rules select. It is reused if onInit
        // runs again. When the timer stays null, onPause, onResume and onDestroy skip it.
        if (ShenCePointUtils.needRecordH5PageStayTime(baseUrl)) {
            if (kmTimer == null) {
                kmTimer = new KmTimer();
            }
            kmTimer.startTimer();
        }
    }

    @Override
    public int getLayoutId() {
        return 0;
    }


    @Override
    public void onPause() {
        JLog.e("BaseWebViewonPause----");
        if (kmTimer != null) {
            kmTimer.pauseTimer();
        }

        super.onPause();
    }

    // Preloads the lucky chest ad when the url matches one of the configured cache routes
    public void loadH5AdsCache(String url) {
        if (AdsNewUtils.getInstance().getAdsLuckyChest() != null) {
            String cacheRout = AdsNewUtils.getInstance().getAdsLuckyChest().getCacheRout();
            if (!TextUtils.isEmpty(cacheRout)) {
                // Entries are compared case-insensitively as substrings of url, and blank ones are
                // skipped. Example: cacheRout "game,Mall" and url ".../mall/list" match on the
                // second entry, so a lucky_chest ad is cached when adH5LuckyChestList is empty.
                String[] mcacheRout = cacheRout.split(",");
                if (mcacheRout.length > 0) {
                    List<String> lists = new ArrayList<>(Arrays.asList(mcacheRout));
                    if (!lists.isEmpty()) {
                        for (String route : lists) {
                            if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(route)) {
                                if (url.toLowerCase().contains(route.toLowerCase())) {
                                    if (AdLoadH5DialogUtils.adH5LuckyChestList.isEmpty()) {
                                        AdLoadH5DialogUtils.getInstance().cacheSnippetMediaAd("lucky_chest", mContext, null);
                                    }
                                    // The first matching route ends the loop, so each call makes
                                    // at most one cache request, and none when adH5LuckyChestList
                                    // already holds ads.
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }

    }

    @Override
    public void onDestroy() {
        JLog.e("BaseWebViewonDestroy----");
        try {
            if (kmTimer != null) {
                // The count is reported before the timer stops; any exception is printed so that
                // super.onDestroy still runs.
                ShenCePointUtils.pageStayTimeH5(baseUrl, baseTitle, kmTimer.getCount());
                kmTimer.stopTimer();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Counts on after a pause; the first resume finds the timer running already.
        if (kmTimer != null) {
            kmTimer.resumeTimer();
        }
        // Runs on each resume, so the vote entry is fetched again whenever the page returns to the
        // front.
        getVoteTask();
    }

    /**
     * Starts MainActivity with the boolean extra exit=true, then applies the slide animation only
     * while the fragment still has an activity.
     */
    public void quitApp() {
        Intent intent = new Intent(mContext, MainActivity.class);
        intent.putExtra("exit", true);
        this.startActivity(intent);
        if (getActivity() != null) {
            getActivity().overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
        }
    }


    public void getVoteTask() {
        // The floating vote entry is only shown on the mall page
        if (baseUrl != null && baseUrl.toLowerCase().contains("integralmall/index")) {

            MallActivityTaskUtils.getInstance().loadMallActivityTask(mContext, new MallActivityTaskUtils.LoadMallActivityListener() {
                @Override
                public void loadSuccess(String imageUrl, String jumpUrl, String jumpTitle) {
                    if (floatView != null) {
                        ImageLoader.getInstance().displayImage(mContext, imageUrl, voteImage, R.mipmap.vote_icon);
                        floatView.setVisibility(View.VISIBLE);
                    }

                    voteJumpTitle = jumpTitle;
                    voteImageUrl = imageUrl;
                    voteJumpUrl = jumpUrl;

                }

                @Override
                public void loadFail() {

                    if (floatView != null) {
                        floatView.setVisibility(View.GONE);
                    }

                }
            });
        } else {
            // A null baseUrl also lands here, so any page that is not the mall page hides the
            // entry.
            if (floatView != null) {
                floatView.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Same case-insensitive substring test as getVoteTask, but url must not be null because
     * toLowerCase is called on it directly.
     */
    public boolean isMallPage(String url) {
        if (url.toLowerCase().contains("integralmall/index")) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * mContext must be an Activity. Three paths: granted calls hasPermission() at once. If a
     * rationale applies, the fragment asks the system with code 1001 and hears the answer in
     * onRequestPermissionsResult. Otherwise a dialog is shown, and its action calls notPermission().
     */
    public void requestLocationPermission(LocationPermissionCallBack locationPermissionCallBack) {
        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            locationPermissionCallBack.hasPermission();

        } else if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) mContext, Manifest.permission.ACCESS_FINE_LOCATION)) {
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1001);

        } else {
            DialogUtil.showLocationPermissionDialog((Activity) mContext, () -> {
                locationPermissionCallBack.notPermission();
            });
        }
    }


    // Resolves the image url behind a QR code source and downloads it
    public void getDownLoadImageUrl(String sourceUrl) {
        // When the write permission is missing, EasyPermissions asks for WRITE_EXTERNAL_STORAGE
        // with request code 1, and this call downloads nothing.
        if (hasFileWritePermission()) {
            showProgressDialog("");

            QrCodeTask qrCodeTask = new QrCodeTask(mContext, sourceUrl);
            qrCodeTask.setSimpleCallback(new SimpleCallback() {
                @Override
                public void onSuccess(String result) {
                    // An empty body or a feed without data closes the progress dialog and stops
                    // here.
                    if (TextUtils.isEmpty(result)) {
                        dimissProgressDialog();
                        return;
                    }
                    Gson gson = new Gson();
                    QrCodeFeed qrCodeFeed = gson.fromJson(result, QrCodeFeed.class);

                    if (qrCodeFeed == null || qrCodeFeed.getData() == null) {

                        dimissProgressDialog();

                        return;
                    }
                    String downLoadUrl = qrCodeFeed.getData().getUrl();

                    // On this path the progress dialog is left open and the resolved url is passed
                    // to downLoadImage.
                    downLoadImage(downLoadUrl);


                }

                @Override
                public void onFail(String error, int errorCode) {
                    hideLoading();
                }
            });

            qrCodeTask.execute();
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.text_snippet_media_write_file_rights),
                    1, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

    }

    /**
     * Sends an Activity_invite_link_share_click event made of the common analytics properties plus
     * share_dest=contact and the given count. A failure while building or sending the event is
     * printed and not rethrown.
     */
    public void sendMsgShenCePoint(int count) {
        try {
            JSONObject shareProperties = ShenCePointUtils.getCommonPropertiesParams();
            shareProperties.put("share_dest", "contact");
            shareProperties.put("count", count);
            JSONObject event = ShenCePointUtils.buildShenCePointJson("Activity_invite_link_share_click", shareProperties);
            BuryPointSender.get().sendBuryPoint(BuryPointFactory.buildShenCePoint(event));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
