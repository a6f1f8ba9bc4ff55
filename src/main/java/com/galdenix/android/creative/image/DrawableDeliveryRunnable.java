package com.galdenix.android.creative.image;

/**
 * Delivers a loaded drawable (a GIF) the same way as a bitmap batch.
 */
class DrawableDeliveryRunnable extends BatchDeliveryRunnable {

    DrawableDeliveryRunnable(ImageLoader2 loader) {
        super(loader);
    }
}
