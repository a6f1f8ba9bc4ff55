package com.galdenix.android.creative;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

/**
 * Turns a click on a child image into a click on the owning layout, after passing the view to
 * SensorsData click tracking.
 */
class ChildClickListener implements View.OnClickListener {
    final ImageStateListener stateListener;

    ChildClickListener(ImageStateListener stateListener) {
        this.stateListener = stateListener;
    }

    @Override
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        stateListener.owner.layout.performClick();
    }
}
