/*
 * Mediates between a creative's view, or just a Context, and the presenter that binds placement
 * responses and reports impressions, clicks and errors. requestCreative hands the request to the
 * controller singleton. onResponse binds the response, then replays any show asked for too early,
 * then runs the load callback. Show, click and close each require the view to be attached and
 * isReady to be true. A refused show sets pendingShow so the next response retries it, while close
 * clears it. Listener callbacks fire before the presenter is told.
 */
package com.galdenix.android.creative;

import android.content.Context;
import android.os.Build;
import android.view.View;

import com.galdenix.android.TDLog;
import com.galdenix.android.GaldeNixException;
import com.galdenix.android.creative.model.CreativeMaterial;
import com.galdenix.android.internal.GaldeNixController;
import com.galdenix.android.internal.Validate;
import com.galdenix.android.internal.data.model.PlacementResponse;

class InnerCreativeViewDelegate implements ICreative {
    /**
     * Null when built from a Context; listener callbacks then receive a null view.
     */
    View mView;

    CreativeViewListener creativeListener;

    CreativePresenter creativeController;

    LoadCallback loadCallback;

    private Context mContext;

    /**
     * Gates performShow, performClick and performClosed together with the attachment check.
     */
    boolean isReady = false;

    private boolean pendingShow;

    InnerCreativeViewDelegate(View view) {
        Validate.notNull(view, "InnerCreativeViewDelegate[View]");
        this.mView = view;
        mView.setClickable(true);
        creativeController = new CreativePresenter();
    }

    InnerCreativeViewDelegate(Context context) {
        Validate.notNull(context, "InnerCreativeViewDelegate[Context]");
        this.mContext = context;
        creativeController = new CreativePresenter();
    }

    void resetController(){
        creativeController.resetImpression();
    }

    void notifyCreativeLoaded() {
        if (creativeListener != null) {
            creativeListener.onCreativeLoaded(mView);
        }
    }

    interface LoadCallback {
        void onSuccess(PlacementResponse response);

        void onError(GaldeNixException e);
    }


    private boolean isViewAttached() {
        // A delegate created from a Context has no view and counts as attached
        if (mView == null) {
            return true;
        }
        // isAttachedToWindow exists from API 19; older versions treat having a window token as
        // being attached.
        if (Build.VERSION.SDK_INT >= 19) {
            return mView.isAttachedToWindow();
        }
        return mView.getWindowToken() != null;
    }


    protected void onResponse(PlacementResponse response) {
        bindResponse(response);
        if (pendingShow) {
            // Still subject to the attached and ready check; if that fails, pendingShow is set
            // again for a later response.
            performShow();
        }
        if (loadCallback != null) {
            loadCallback.onSuccess(response);
        }
    }

    public boolean performClick(int offerIndex) {
        // Returns false without telling the listener or presenter; otherwise the result is
        // whatever the presenter's click returns.
        if (!isViewAttached() || !isReady) {
            return false;
        }
        if (creativeListener != null) {
            creativeListener.onCreativeClicked(mView);
        }
        return creativeController.performClick(offerIndex);
    }

    protected void bindResponse(PlacementResponse response) {
        creativeController.bind(response, getContext());
    }




    CreativeMaterial getCreativeMaterial() {
        return creativeController.getCreativeMaterial();
    }

    @Override
    public void loadCreative(CreativeRequest request) {
        requestCreative(request,null);
    }

    boolean performClosed() {
        if (! isViewAttached() || !isReady) {
            return false;
        }
        if (creativeListener != null){
            creativeListener.onCreativeClosed(mView);
        }
        // Cleared so that a later onResponse does not show a creative that was closed.
        pendingShow = false;
        resetController();
        return true;
    }

    boolean performShow() {
        if (! isViewAttached() || !isReady) {
            pendingShow = true;
            return false;
        }
        if (creativeListener != null){
            creativeListener.onCreativeShowed(mView);
        }
        pendingShow = false;
        creativeController.reportImpression();
        return true;
    }

    @Override
    public void setCreateListener(CreativeViewListener listener) {
        this.creativeListener = listener;
    }


    void handleError(GaldeNixException error) {
        creativeController.reportError(error);
    }

    public void requestCreative(CreativeRequest request, LoadCallback loadCallback) {
        // A null callback keeps the one stored earlier, so loadCreative does not erase a callback
        // set by a previous requestCreative.
        if (loadCallback != null){
            this.loadCallback = loadCallback;
        }
        GaldeNixController.getInstance().requestPlacement(request, new CreativeLoadCallback(this, request));
    }

    /**
     * Unlike handleError, this notifies the listener and does not report to the presenter.
     */
    void reportException(Exception e) {
        TDLog.e(e.getMessage());
        GaldeNixException error = new GaldeNixException(e);
        if (creativeListener != null) {
            creativeListener.onCreativeError(error);
        }
    }

    private Context getContext() {
        // Prefers the view's context and falls back to the one given to the Context constructor.
        return mView != null ? mView.getContext() : mContext;
    }
}
