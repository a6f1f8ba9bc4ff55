package ph.com.quarevex;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ph.com.appflyer.AppFlyerEvent;
import ph.com.base.BaseFragment;
import ph.com.beldelix.AdSnippetMallUtils;
import ph.com.beldelix.CustomDialog;
import ph.com.beldelix.ShenCePointUtils;
import ph.com.burypoint.BuryPointFactory;
import ph.com.burypoint.BuryPointSender;
import ph.com.dialog.ArticleContentShareDialog;
import ph.com.dialog.H5CongratulationDialogNew;
import ph.com.dialog.dialogad.AdDialog;
import ph.com.eventbus.EventModel;
import ph.com.helper.ContactHelper;
import ph.com.helper.ShareHelper;
import ph.com.interfaces.JsInterface;
import ph.com.ixtero.BaseNetworkTask;
import ph.com.ixtero.INetworkTask;
import ph.com.ixtero.SimpleCallback;
import ph.com.ixtero.task.QrCodeTask;
import ph.com.ixtero.task.ShareQrCodingTask;
import ph.com.jlog.JLog;
import ph.com.landerix.QrCodeFeed;
import ph.com.landerix.jifen.CoinEntity;
import ph.com.manager.AppConfig;
import ph.com.manager.UserManager;
import ph.com.torverix.R;
import ph.com.ui.H5MainWebViewActivity;
import ph.com.ui.MainActivity;
import ph.com.ui.MobileSignInActivity;
import ph.com.ui.ScanCodeActivity;
import ph.com.widget.KmMatchWebView;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Base of the tab fragments that show the app's H5 pages: getJsListener answers what a page asks
 * through its JsInterface. The location permission (request 1001) and QR scans come back to the
 * asking page; onMainEvent hands it the snippet mall ad's outcome (118 shown, 119 closed, 120
 * none) and shows the coins dialog (30).
 */
public class BaseH5JsFragment extends BaseFragment {
    private static final int REQUEST_SCAN = 4098;
    private KmMatchWebView mAdWebView;
    private KmMatchWebView mScanWebView;
    private KmMatchWebView mLocationWebView;

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void initView() {
    }

    @Override
    public void onInit(Bundle savedInstanceState) {
    }

    /** Runs a JS call on the page. */
    private static void js(KmMatchWebView webView, String call) {
        webView.loadUrl("javascript:" + call);
    }

    /** The answers to one page's calls; activity is the host. */
    public JsInterface.JsInterfaceListener getJsListener(KmMatchWebView webView, Activity activity) {
        return new JsInterface.JsInterfaceListener() {
            @Override
            public void openContact() {
            }

            @Override
            public void showH5AdDialog(String type, String data) {
            }

            @Override
            public void locationPermission() {
                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    js(webView, "hasLocationPermission('1')");
                } else {
                    mLocationWebView = webView;
                    requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1001);
                }
            }

            @Override
            public void gotoLogin() {
                startActivity(new Intent(activity, MobileSignInActivity.class));
                activity.overridePendingTransition(R.anim.slide_bottom_in, R.anim.slide_bottom_out);
            }

            @Override
            public void showShareDialog(String title, String articleUrl, String score, String pictureUrl, String content) {
                showShare(webView, title, articleUrl, score, pictureUrl, content);
            }

            @Override
            public void downLoadImage(String url) {
                downLoadQrImage(url);
            }

            @Override
            public void sendCredits() {
                shareReward(false, "");
            }

            @Override
            public void showAdDialog(String jsonData) {
                JSONObject ad;
                try {
                    ad = new JSONObject(jsonData);
                } catch (JSONException e) {
                    JLog.e("showAdDialog " + e);
                    return;
                }
                AdDialog dialog = new AdDialog(activity);
                dialog.setAdDialogListener(new AdDialog.AdDialogListener() {
                    @Override
                    public void playBtn() {
                        dialog.dismiss();
                        js(webView, ad.optString("callback") + "()");
                    }

                    @Override
                    public void closeDialog() {
                        dialog.dismiss();
                    }
                });
                dialog.initAd(ad.optString("type"), ad.optString("imageUrl"), ad.optString("title"), ad.optString("desc"),
                        ad.optString("buttonName"), ad.optString("bodyImg"), activity);
                dialog.show();
            }

            @Override
            public void forceQuit() {
                startActivity(new Intent(activity, MainActivity.class).putExtra(MainActivity.TAG_EXIT, true));
            }

            @Override
            public void showH5DialogNew(String totalCoin, String imageUrl, String title, String url) {
                H5CongratulationDialogNew[] dialog = new H5CongratulationDialogNew[1];
                dialog[0] = new H5CongratulationDialogNew(activity, new H5CongratulationDialogNew.CongratulationDialogListener() {
                    @Override
                    public void closeDialog() {
                        dialog[0].dismiss();
                    }

                    @Override
                    public void clickH5Dialog() {
                        dialog[0].dismiss();
                        startActivity(new Intent(activity, H5MainWebViewActivity.class)
                                .putExtra(H5MainWebViewActivity.URL, url).putExtra(H5MainWebViewActivity.TITLE, title));
                    }
                });
                dialog[0].setCoin(totalCoin);
                dialog[0].setImageView(imageUrl);
                dialog[0].show();
                dialog[0].setVoice();
            }

            @Override
            public void gotoScannerActivity() {
                if (hasCameraPermission()) {
                    mScanWebView = webView;
                    startActivityForResult(new Intent(activity, ScanCodeActivity.class), REQUEST_SCAN);
                } else {
                    EasyPermissions.requestPermissions(BaseH5JsFragment.this, getString(R.string.rationale_camera), 123, Manifest.permission.CAMERA);
                }
            }

            @Override
            public void finishActivity() {
                finish();
            }

            @Override
            public void shareCoins(String score, String type) {
                shareScore(webView, score, type);
            }

            @Override
            public void showToastReward(String value) {
                showSuperToast(value);
            }

            @Override
            public void showH5TipDialog(String topTitle, String content, String btnText, String callbackFunction) {
                CustomDialog dialog = new CustomDialog(activity, R.layout.dialog_h5_tip, R.style.myDialogTheme1);
                ((TextView) dialog.findViewById(R.id.text_title)).setText(topTitle);
                ((TextView) dialog.findViewById(R.id.text_content)).setText(content);
                Button confirm = dialog.findViewById(R.id.btnConfirm);
                confirm.setText(btnText);
                confirm.setOnClickListener(v -> {
                    dialog.dismiss();
                    if (!TextUtils.isEmpty(callbackFunction)) {
                        js(webView, callbackFunction + "()");
                    }
                });
                dialog.show();
            }

            @Override
            public void getContactsAuth(int page, int pageSize) {
                if (hasContactsPermission()) {
                    String contacts = JSON.toJSONString(ContactHelper.getContactsByPage(activity, page, pageSize));
                    js(webView, "getContactsAuth(" + ("[]".equals(contacts) ? "true" : contacts) + ")");
                }
            }

            @Override
            public void getContacts(int page, int pageSize) {
                if (hasContactsPermission()) {
                    js(webView, "getContacts(" + JSON.toJSONString(ContactHelper.getContactsByPage(activity, page, pageSize)) + ")");
                }
            }

            /** Without the permission the page hears getContactsAuth(false) and the user is asked. */
            private boolean hasContactsPermission() {
                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
                    return true;
                }
                js(webView, "getContactsAuth(false)");
                requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, 1);
                return false;
            }

            @Override
            public void sendMessage(String message, String phoneNumbers) {
                try {
                    JSONArray numbers = new JSONArray(phoneNumbers);
                    StringBuilder to = new StringBuilder();
                    for (int i = 0; i < numbers.length(); i++) {
                        to.append(i > 0 ? ";" : "").append(numbers.getString(i));
                    }
                    startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + to)).putExtra("sms_body", message));
                    JSONObject point = ShenCePointUtils.getCommonPropertiesParams();
                    point.put("share_dest", "contact");
                    point.put("count", numbers.length());
                    BuryPointSender.get().sendBuryPoint(BuryPointFactory.buildShenCePoint(
                            ShenCePointUtils.buildShenCePointJson("Activity_invite_link_share_click", point)));
                } catch (Exception e) {
                    JLog.e("sendMessage " + e);
                }
            }

            @Override
            public void sendAppSign(String data, String callback) {
                Map<String, Object> params = new TreeMap<>();
                if (!TextUtils.isEmpty(data)) {
                    params.putAll(JSON.parseObject(data));
                }
                BaseNetworkTask.sign(params);
                js(webView, callback + "(" + JSON.toJSONString(params) + ")");
            }

            @Override
            public void showAd() {
                mAdWebView = webView;
                AdSnippetMallUtils.getInstance().showSnippetMallAd(activity, false);
            }
        };
    }

    private void showShare(KmMatchWebView webView, String title, String url, String score, String pictureUrl, String content) {
        ArticleContentShareDialog dialog = new ArticleContentShareDialog(mContext);
        Context app = mContext.getApplicationContext();
        dialog.setArticleContentBottomDialogListener(new ArticleContentShareDialog.ArticleContentBottomDialogListener() {
            @Override
            public void closeDialog() {
                dialog.dismiss();
            }

            @Override
            public void shareFaceBook() {
                share(10, "FaceBook");
            }

            @Override
            public void shareTwitter() {
                share(11, "Twitter");
            }

            @Override
            public void shareFaceBookMessenger() {
                share(25, "FaceBookMessenger");
            }

            private void share(int platformType, String platform) {
                ShareHelper.instance(app).shareUrlWithSDK(platformType, title, url, pictureUrl, content, () -> {
                    dialog.dismiss();
                    shareScore(webView, score, platform);
                    AppFlyerEvent.trackNewAppFlyerEvent("af_share");
                });
            }

            @Override
            public void shareEmail() {
                dialog.dismiss();
                String appName = getString(R.string.app_name);
                Intent email = new Intent(Intent.ACTION_SEND).setType("text/plain")
                        .putExtra(Intent.EXTRA_SUBJECT, appName + " share")
                        .putExtra(Intent.EXTRA_TEXT, "[" + title + " - " + appName + "] " + url);
                startActivity(Intent.createChooser(email, "Choose Email Client"));
                AppFlyerEvent.trackNewAppFlyerEvent("af_share");
            }

            @Override
            public void shareLink() {
                dialog.dismiss();
                ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                if (clipboard == null) {
                    toastShort(R.string.copy_failed);
                } else {
                    clipboard.setPrimaryClip(ClipData.newPlainText(null, url));
                    toastShort(R.string.copy_success);
                }
                AppFlyerEvent.trackNewAppFlyerEvent("af_share");
            }

            @Override
            public void showReport() {
                dialog.dismiss();
            }

            @Override
            public void showMore() {
                dialog.dismiss();
                startActivity(Intent.createChooser(new Intent(Intent.ACTION_SEND).setType("text/plain")
                        .putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name) + " share link")
                        .putExtra(Intent.EXTRA_TEXT, url), null));
            }
        });
        dialog.hideReport();
        dialog.show();
    }

    /** A share's reward by the page's score: "1" coins, "2" the page's spin, "3" coins for a shared picture. */
    private void shareScore(KmMatchWebView webView, String score, String platform) {
        if ("1".equals(score)) {
            shareReward(false, platform);
        } else if ("2".equals(score)) {
            js(webView, "shareSpin()");
        } else if ("3".equals(score)) {
            shareReward(true, platform);
        }
    }

    private void shareReward(boolean isShare, String platform) {
        if (!AppConfig.enableIntegral || UserManager.getUser() == null) {
            return;
        }
        new ShareQrCodingTask(mContext, isShare, platform).execute(new INetworkTask.ResponseListener<CoinEntity>() {
            @Override
            public void onSuccess(List<CoinEntity> list, int code) {
                if (!list.isEmpty() && !TextUtils.isEmpty(list.get(0).getText())) {
                    showSuperToast(list.get(0).getText());
                }
            }

            @Override
            public void onFailed(String msg, int code) {
            }
        });
    }

    /** Saves the picture behind a QR source url, once writing to storage is allowed. */
    private void downLoadQrImage(String sourceUrl) {
        if (!hasFileWritePermission()) {
            EasyPermissions.requestPermissions(this, getString(R.string.text_snippet_media_write_file_rights),
                    1, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            return;
        }
        showProgressDialog("");
        QrCodeTask task = new QrCodeTask(mContext, sourceUrl);
        task.setSimpleCallback(new SimpleCallback() {
            @Override
            public void onSuccess(String body) {
                QrCodeFeed feed = new Gson().fromJson(body, QrCodeFeed.class);
                if (feed == null || feed.getData() == null) {
                    dimissProgressDialog();
                } else {
                    downLoadImage(feed.getData().getUrl());
                }
            }

            @Override
            public void onFail(String msg, int code) {
                dimissProgressDialog();
            }
        });
        task.execute();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SCAN && data != null && mScanWebView != null
                && !TextUtils.isEmpty(data.getStringExtra("code"))) {
            js(mScanWebView, "bindScan(" + JSONObject.quote(data.getStringExtra("code")) + ")");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1001 && mLocationWebView != null) {
            boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
            js(mLocationWebView, "hasLocationPermission('" + (granted ? 1 : 0) + "')");
        }
    }

    @Override
    public void onMainEvent(EventModel event) {
        switch (event.getEventId()) {
            case 30:
                showCoinTipsDialog((String) event.getEventObj());
                break;
            case 118:
            case 119:
            case 120:
                if (mAdWebView != null) {
                    js(mAdWebView, "adCallbackfn(" + (event.getEventId() == 118 ? 1 : event.getEventId() == 119 ? 2 : 0) + ")");
                }
                if (event.getEventId() == 119) {
                    AdSnippetMallUtils.getInstance().showSnippetMallAd(mContext, true);
                }
                break;
            default:
                break;
        }
    }
}
