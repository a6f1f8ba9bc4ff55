package com.galdenix.android.creative;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.galdenix.android.DataActionCallback;

/**
 * isInterceptStatistic() returns true here, so attach and detach do not report show or close.
 * Loading goes through requestCreative with this layout's type.
 */
abstract public class CreativeImageLayout extends TDCreativeLayout {

    public static final String TYPE_BANNER = "banner";
    public static final String TYPE_GIF = "gif";
    public static final String TYPE_ICON = "icon";
    public static final String TYPE_INTERSTITIAL = "interstitial";

    static final int STATE_IDLE = 0;
    public static final int STATE_LOADING = 1;
    private static final int STATE_LOADED = 2;
    private static final int STATE_SHOWING = 3;
    private static final int STATE_SHOWN = 4;
    private static final int STATE_WAIT_SHOW = 5;
    int mCurrentState = STATE_IDLE;

    public CreativeImageLayout(Context context) {
        this(context,null);
    }

    public CreativeImageLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CreativeImageLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void load() {
        loadCreative();
    }

    @Override
    public void loadCreative() {
        super.loadCreative();
        mCurrentState = STATE_LOADING;
    }

    @Override
    public void loadCreative(CreativeRequest request) {
        // A null type is sent as "", and it overwrites any type already stored in the request's
        // options.
        String type = getType() == null? "": getType();
        request.getOption().put(CreativeRequest.OPTION_KEY_TYPE, type);
        mCreativeViewDelegate.requestCreative(request, new CreativeLayoutCallback(this, request, type));
    }

    @Override
    protected boolean isInterceptStatistic() {
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The children are measured with the parent's specs, and their widths and heights are
        // summed. With two 100x50 children the layout measures 200x100, whatever the parent's
        // spec.
        int width = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(widthMeasureSpec, heightMeasureSpec);
            height  += child.getMeasuredHeight();
            width  += child.getMeasuredWidth();
        }
        setMeasuredDimension(width, height);
    }

    abstract protected String getType();

    private Creative mImageView;

    ImageLoadCallback mImageViewCallback = new ImageLoadCallback();
    class ImageLoadCallback implements DataActionCallback<Creative> {
        // the layout this callback belongs to, reached from the image state listener
        final CreativeImageLayout layout = CreativeImageLayout.this;

        @Override
        public void onSucceed(Creative creative) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = 8;
            // Clears earlier views so the layout holds exactly one creative.
            removeAllViews();
            addView(creative, layoutParams);
            mImageView = creative;
            mCreativeViewDelegate.notifyCreativeLoaded();
            // A show() that came in during loading is carried out now that the image exists.
            if (mCurrentState == STATE_WAIT_SHOW) {
                showInternal();
            } else {
                mCurrentState = STATE_LOADED;
            }

            creative.setOnImageStateChangeListener(new ImageStateListener(this, creative));
        }

        /**
         * A failed load lets the next show() load again.
         */
        @Override
        public void onFailed(Exception e) {
            mCurrentState = STATE_IDLE;
            mCreativeViewDelegate.reportException(e);
        }
    }

    public void show() {
        switch (mCurrentState) {
            // There is deliberately no break here: starting a load falls through to mark the show
            // as pending. STATE_SHOWING and STATE_SHOWN are ignored.
            case STATE_IDLE:
                load();
            case STATE_LOADING:
                mCurrentState = STATE_WAIT_SHOW;
                break;
            case STATE_LOADED:
                showInternal();
                break;
        }
    }

    private void showInternal() {
        // Does nothing until a creative has been added by onSucceed.
        if (mImageView != null) {
            mCurrentState = STATE_SHOWING;
            mImageView.showImage();
            requestLayout();
        }
    }
}
