package com.galdenix.android.creative.model;

import com.galdenix.android.internal.data.model.Offer;

/**
 * What a host needs to draw one offer itself.
 */
public class CreativeMaterial {
    private final String pid;
    private final String offerId;
    private final String imageUrl;

    private CreativeMaterial(String pid, String offerId, String imageUrl) {
        this.pid = pid;
        this.offerId = offerId;
        this.imageUrl = imageUrl;
    }

    public static CreativeMaterial from(Offer offer, String pid) {
        return new CreativeMaterial(pid, offer.getOfferId(), offer.getImageUrl());
    }

    public String getOfferId() {
        return offerId;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
