package ph.com.dialog.dialogad;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import ph.com.torverix.R;

/**
 * The offer to double a reading reward by watching a video: AdDialog's picture, title,
 * description and body picture, a watch-video button and close. Both buttons dismiss the dialog.
 */
public class AdReadRewardDialog extends AdDialog {

    public AdReadRewardDialog(Context context) {
        super(context);
    }

    /** Fills the dialog; the button shows btn, else btn2. btnLocation and status are not shown. */
    public void initAd(String placement, String img, String title, String desc, String btn, String bodyImg,
                       String btnLocation, String btn2, String status, Activity activity) {
        initAd(placement, img, title, desc, TextUtils.isEmpty(btn) ? btn2 : btn, bodyImg, activity);
    }

    /** The button calls watchVideo, close calls closeDialog; playBtn (AdDialog's button) is not called here. */
    public void setAdDialogListener(AdDialogListener listener) {
        findViewById(R.id.ad_button).setOnClickListener(v -> {
            dismiss();
            listener.watchVideo();
        });
        findViewById(R.id.ad_close).setOnClickListener(v -> {
            dismiss();
            listener.closeDialog();
        });
    }

    public interface AdDialogListener extends AdDialog.AdDialogListener {
        void watchVideo();
    }
}
