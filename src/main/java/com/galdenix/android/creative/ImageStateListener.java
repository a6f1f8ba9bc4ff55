package com.galdenix.android.creative;

/**
 * Wires a creative image to its layout: a loaded image takes clicks, a shown one reports the
 * show, a failed one reports the error.
 */
class ImageStateListener implements Creative.OnImageStateChangeListener {
    final CreativeImageLayout.ImageLoadCallback owner;
    final Creative creative;

    ImageStateListener(CreativeImageLayout.ImageLoadCallback owner, Creative creative) {
        this.owner = owner;
        this.creative = creative;
    }

    @Override
    public void onImageLoaded() {
        creative.setOnClickListener(new ChildClickListener(this));
    }

    @Override
    public void onImageShown() {
        owner.layout.mCreativeViewDelegate.performShow();
    }

    @Override
    public void onImageFailed(Exception e) {
        owner.onFailed(e);
    }
}
