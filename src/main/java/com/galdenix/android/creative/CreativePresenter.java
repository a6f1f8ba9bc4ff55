package com.galdenix.android.creative;

import android.content.Context;

import com.galdenix.android.TDLog;
import com.galdenix.android.GaldeNixException;
import com.galdenix.android.creative.model.CreativeMaterial;
import com.galdenix.android.internal.GaldeNixController;
import com.galdenix.android.internal.data.model.Offer;
import com.galdenix.android.internal.data.model.PlacementResponse;
import com.galdenix.android.statistic.ErrorReporter;

/**
 * Tracks one response and its first offer. Until bind() supplies both an offer and a context,
 * every action is ignored.
 */
public class CreativePresenter implements ICreativePresenter {
    private PlacementResponse placementResponse;
    private Offer offer;
    private Context mContext;
    private boolean impressionReported;
    private boolean errorReported;

    CreativePresenter() {
    }

    /**
     * The response must hold at least one offer, because get(0) throws on an empty list.
     */
    public void bind(PlacementResponse placementResponse, Context context) {
        this.placementResponse = placementResponse;
        this.offer = placementResponse.getOffers().get(0);
        this.mContext = context;
    }

    boolean isAttached() {
        return offer != null && mContext != null;
    }

    private void reportClick(Offer offer) {
        if (!isAttached()) {
            TDLog.w("CreativePresenter is detach! ignore click event.");
            return;
        }
        ErrorReporter.reportClick(placementResponse.getPid(), offer);
    }

    public void reportError(GaldeNixException e) {
        if (!isAttached()) return;
        // The error is reported at most once. The flag is never reset, not even by a later bind().
        if (!errorReported) {
            ErrorReporter.reportShow(placementResponse.getPid(), offer, e);
        }
        errorReported = true;
    }

    public boolean performClick(int offerIndex) {
        if (!isAttached()) {
            TDLog.w("CreativePresenter is detach! ignore click event.");
            return false;
        }
        // offerIndex must be within the offer list, since get() throws when it is out of range.
        // The null check covers only null entries.
        Offer offer = placementResponse.getOffers().get(offerIndex);
        if (offer == null) {
            TDLog.e("Index[%d] Creative not found!", offerIndex);
            return false;
        }
        GaldeNixController.getInstance().setUrl(mContext, offer.getCreativeClickUrl());
        reportClick(offer);
        return true;
    }

    public void reportImpression() {
        if (!isAttached()) {
            return;
        }
        // Only the first call, and the first after resetImpression(), reports the show. Later
        // calls return early.
        if (impressionReported) {
            return;
        }
        impressionReported = true;
        ErrorReporter.reportShow(placementResponse.getPid(), offer, null);
    }

    /**
     * A closed creative's next show is a new impression.
     */
    void resetImpression() {
        impressionReported = false;
    }

    CreativeMaterial getCreativeMaterial() {
        if (!isAttached()) {
            return null;
        }
        return CreativeMaterial.from(offer, placementResponse.getPid());
    }

}
