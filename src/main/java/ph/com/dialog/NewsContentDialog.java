/*
 * Reading-settings sheet with a four-step text size bar and a brightness bar.
 * setNewsContentDialogListener forwards only user drags. The size bar reports its step index, and
 * the brightness bar reports a fraction of its maximum. showSelectSize moves the size bar to the
 * saved size without calling the listener, because its programmatic change arrives with fromUser
 * false.
 */
package ph.com.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.SeekBar;

import ph.com.beldelix.ConfigUtil;
import ph.com.torverix.R;

/**
 * A bottom sheet of reading settings: a four-step text size bar (14, 16, 18, 20) and a
 * brightness bar.
 */
public class NewsContentDialog extends Dialog {
    /**
     * Kept as fields because both the listener setup and showSelectSize use the bars after
     * construction.
     */
    private final SeekBar mSizeBar;
    private final SeekBar mBrightBar;

    public NewsContentDialog(Context context) {
        super(context, R.style.myDialogTheme1);
        setContentView(R.layout.dialog_news_content);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mSizeBar = findViewById(R.id.news_size_bar);
        mBrightBar = findViewById(R.id.news_bright_bar);
    }

    public void setNewsContentDialogListener(NewContentDialogListener listener) {
        findViewById(R.id.news_content_close).setOnClickListener(v -> listener.closeDialog());
        mSizeBar.setOnSeekBarChangeListener(new BarListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Skips programmatic changes, such as showSelectSize's setProgress, so restoring
                // the bar does not report a new size.
                if (fromUser) {
                    listener.clickRangerBar(progress);
                }
            }
        });
        mBrightBar.setOnSeekBarChangeListener(new BarListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // The float cast avoids integer division. With max 100, progress 40 gives 0.4
                    // instead of 0.
                    listener.changeSystemBright(progress / (float) seekBar.getMax());
                }
            }
        });
    }

    /** Puts the size bar at the saved text size ("newsContentSize"); 16 when none is saved. */
    public void showSelectSize() {
        String size = ConfigUtil.getString("newsContentSize");
        // "14"→0, "18"→2, "20"→3. Any other value, including "16" or nothing saved, gives step 1.
        mSizeBar.setProgress("14".equals(size) ? 0 : "18".equals(size) ? 2 : "20".equals(size) ? 3 : 1);
    }

    public interface NewContentDialogListener {
        void closeDialog();

        /** position: the size bar's step, 0 to 3. */
        void clickRangerBar(int position);

        /** bright: the chosen brightness, from 0 to 1. */
        void changeSystemBright(float bright);
    }

    /**
     * Empty start and stop handlers, so each bar's listener only needs to supply
     * onProgressChanged.
     */
    private abstract static class BarListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }
}
