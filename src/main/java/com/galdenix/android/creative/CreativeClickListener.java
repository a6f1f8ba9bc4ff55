package com.galdenix.android.creative;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

/**
 * Sends every click to the layout's delegate as a click on offer index 0, after the analytics
 * click tracking.
 */
class CreativeClickListener implements View.OnClickListener {
    final TDCreativeLayout layout;

    CreativeClickListener(TDCreativeLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);

        layout.mCreativeViewDelegate.performClick(0);
    }
}
