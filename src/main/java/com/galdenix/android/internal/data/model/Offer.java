/*
 * Read-only offer record: an id, an asset type and two urls, with getters but no setters.
 */
package com.galdenix.android.internal.data.model;

/**
 * One creative of a placement.
 */
public class Offer {
    private String offerId;
    private String assetType;
    private String imageUrl;
    private String creativeClickUrl;

    public String getOfferId() {
        return offerId;
    }

    public String getAssetType() {
        return assetType;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getCreativeClickUrl() {
        return creativeClickUrl;
    }
}
