/*
 * Checks the inputs for showing a creative, then hands the placement response and context to a
 * CreativeViewFactory built from the DataManager, and that factory reports to the callback. A
 * problem with the context, or with the type in the older check, is delivered to the callback as a
 * GaldeNixException instead of being thrown.
 */
package com.galdenix.android.internal;

import android.content.Context;

import com.galdenix.android.DataActionCallback;
import com.galdenix.android.GaldeNixException;
import com.galdenix.android.creative.Creative;
import com.galdenix.android.creative.CreativeViewFactory;
import com.galdenix.android.internal.data.DataManager;
import com.galdenix.android.internal.data.model.PlacementResponse;

/**
 * Creative viewer wrapper
 */
public class CreativeViewer {

    /**
     * Built once in the constructor and used for every showCreative call on this viewer.
     */
    private CreativeViewFactory creativeManager;

    public CreativeViewer(DataManager dataManager) {
        creativeManager = new CreativeViewFactory(dataManager);
    }

    /**
     * Call SDK to load the creative.
     *
     * @param context  context
     * @param response placement response
     * @param listener callback receiving the creative
     */
    public void showCreative(final Context context, final PlacementResponse response, final DataActionCallback<Creative> listener) {
        // This check sits outside the try because there is no listener to report its failure to,
        // so that failure reaches the caller.
        Validate.notNull(listener, "CreativeViewListener");
        try {
            Validate.notNull(context, "context");
        } catch (Exception e) {
            listener.onFailed(new GaldeNixException(e));
            return;
        }

        creativeManager.loadView(response, context, listener);
    }

    @Deprecated
    public void validateCreativeType(final String type, final Context context, final DataActionCallback<Creative> listener) {
        // Same listener rule as in showCreative, while the context check and the non-empty type
        // check report through onFailed.
        Validate.notNull(listener, "CreativeViewListener");
        try {
            Validate.notNull(context, "context");
            Validate.notEmpty(type, "type");
        } catch (Exception e) {
            listener.onFailed(new GaldeNixException(e));
            return;
        }
    }
}
