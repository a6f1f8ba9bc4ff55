/*
 * Shows one offer's image: bindOffer starts a load through ImageLoader2, onResponse keeps the
 * first image that arrives, and showImage puts it on screen either at once or as soon as it loads.
 * The listener hears of load, show and failure, and a listener attached late is replayed the
 * current state. onMeasure ties the view's height to its width by the ratio given at construction.
 */
package com.galdenix.android.creative;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.galdenix.android.creative.image.ImageLoader2;
import com.galdenix.android.internal.data.model.Offer;

/**
 * Image view of one offer, sized to the asset's width:height ratio. The image loads on bind and
 * is drawn on showImage().
 */
public class Creative extends ImageView implements ImageLoader2.ImageListener {
    private final int mRatioWidth;
    private final int mRatioHeight;
    private OnImageStateChangeListener mListener;
    private Drawable mImage;
    private Exception mError;
    /**
     * Set by every showImage() call, so a show asked for before the image exists is carried out
     * later by onResponse.
     */
    private boolean mShowPending;
    /**
     * Keeps the drawable from being set, and onImageShown from being reported, more than once.
     */
    private boolean mShown;

    /**
     * Image load and show events of a creative.
     */
    public interface OnImageStateChangeListener {
        void onImageLoaded();

        void onImageShown();

        void onImageFailed(Exception e);
    }

    public Creative(Context context, int width, int height) {
        super(context);
        mRatioWidth = width;
        mRatioHeight = height;
        setScaleType(ScaleType.FIT_CENTER);
    }

    public void bindOffer(Offer offer, ImageLoader2 imageLoader) {
        if (TextUtils.isEmpty(offer.getImageUrl())) {
            onError(new Exception("offer " + offer.getOfferId() + " has no image"));
            return;
        }
        imageLoader.get(offer.getImageUrl(), this, 0, 0, ScaleType.FIT_CENTER);
    }

    /**
     * A listener set after the image loaded or showed hears of it at once.
     */
    public void setOnImageStateChangeListener(OnImageStateChangeListener listener) {
        mListener = listener;
        if (listener == null) {
            return;
        }
        // An error is replayed in preference to a loaded image.
        if (mError != null) {
            listener.onImageFailed(mError);
        } else if (mImage != null) {
            listener.onImageLoaded();
            if (mShown) {
                listener.onImageShown();
            }
        }
    }

    /**
     * Draws the image, or as soon as it has loaded.
     */
    public void showImage() {
        mShowPending = true;
        if (mImage != null && !mShown) {
            mShown = true;
            setImageDrawable(mImage);
            if (mListener != null) {
                mListener.onImageShown();
            }
        }
    }

    @Override
    public void onResponse(ImageLoader2.ImageContainer response, boolean isImmediate) {
        // A ready drawable is preferred; otherwise the bitmap is wrapped in a BitmapDrawable using
        // this view's resources.
        Drawable image = response.getDrawable() != null ? response.getDrawable()
                : response.getBitmap() != null ? new BitmapDrawable(getResources(), response.getBitmap()) : null;
        // Responses without an image, and any that arrive after the first image, are ignored, so
        // onImageLoaded fires from here at most once.
        if (image == null || mImage != null) {
            return;
        }
        mImage = image;
        if (mListener != null) {
            mListener.onImageLoaded();
        }
        if (mShowPending) {
            showImage();
        }
    }

    @Override
    public void onIntermediateResponse(ImageLoader2.ImageContainer response, boolean isImmediate) {
    }

    @Override
    public void onError(Exception error) {
        mError = error;
        if (mListener != null) {
            mListener.onImageFailed(error);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // With no width constraint, or a zero width, there is nothing to scale from, so ImageView
        // measures itself.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED || width == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // The height uses integer division: width 600 with ratio 16:9 gives 600 * 9 / 16 = 337.
        setMeasuredDimension(width, width * mRatioHeight / mRatioWidth);
    }
}
