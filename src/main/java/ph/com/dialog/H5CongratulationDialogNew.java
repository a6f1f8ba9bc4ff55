/*
 * Congratulation dialog whose listener is bound in the constructor, so both buttons work
 * immediately. The coin text, picture and chime are each supplied by a separate call after
 * construction. The dialog never dismisses itself; tapping the picture or close only notifies the
 * listener.
 */
package ph.com.dialog;

import android.app.Dialog;
import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.widget.ImageView;
import android.widget.TextView;

import ph.com.imageloader.ImageLoader;
import ph.com.jlog.JLog;
import ph.com.torverix.R;

/** Congratulates on coins a page gave: the coin text, a picture (tap it to go on) and a close button. */
public class H5CongratulationDialogNew extends Dialog {
    /**
     * Chime length in ms. The generator is released after twice this long.
     */
    private static final int TONE_MS = 150;

    public H5CongratulationDialogNew(Context context, CongratulationDialogListener listener) {
        super(context, R.style.myDialogTheme1);
        setContentView(R.layout.dialog_h5_congratulation);
        findViewById(R.id.congratulation_image).setOnClickListener(v -> listener.clickH5Dialog());
        findViewById(R.id.congratulation_close).setOnClickListener(v -> listener.closeDialog());
    }

    public void setCoin(String coin) {
        ((TextView) findViewById(R.id.congratulation_coin)).setText(coin);
    }

    public void setImageView(String imageUrl) {
        ImageLoader.getInstance().displayImage(getContext(), imageUrl, (ImageView) findViewById(R.id.congratulation_image));
    }

    /** Plays a short chime; a device without audio stays silent. */
    public void setVoice() {
        try {
            // Plays on the notification stream at half the generator's maximum volume.
            ToneGenerator tone = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, ToneGenerator.MAX_VOLUME / 2);
            tone.startTone(ToneGenerator.TONE_PROP_ACK, TONE_MS);
            // The release is delayed by 2 × 150 = 300 ms so it does not cut the tone off. Posting
            // through a dialog view runs it on that view's thread.
            findViewById(R.id.congratulation_coin).postDelayed(tone::release, TONE_MS * 2);
        } catch (RuntimeException e) {
            JLog.e("setVoice " + e);
        }
    }

    public interface CongratulationDialogListener {
        void closeDialog();

        void clickH5Dialog();
    }
}
