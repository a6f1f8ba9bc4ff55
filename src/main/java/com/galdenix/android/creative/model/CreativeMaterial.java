package com.galdenix.android.creative.model;

import com.galdenix.android.internal.data.model.Offer;

/**
 * One offer of a placement, for a host that handles its clicks itself.
 */
public class CreativeMaterial {
    private final String offerId;

    private CreativeMaterial(String offerId) {
        this.offerId = offerId;
    }

    public static CreativeMaterial from(Offer offer, String pid) {
        return new CreativeMaterial(offer.getOfferId());
    }

    public String getOfferId() {
        return offerId;
    }
}
