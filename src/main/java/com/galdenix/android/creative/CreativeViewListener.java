package com.galdenix.android.creative;

import android.view.View;

import com.galdenix.android.GaldeNixException;

/**
 * Events of a creative view; the view is null for delegates built from a Context.
 */
public interface CreativeViewListener {
    void onCreativeLoaded(View view);

    void onCreativeClicked(View view);

    void onCreativeShowed(View view);

    void onCreativeClosed(View view);

    void onCreativeError(GaldeNixException e);
}
