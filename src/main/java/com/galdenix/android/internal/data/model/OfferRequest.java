package com.galdenix.android.internal.data.model;

import java.util.List;

/**
 * Asks for the offers of a placement, optionally only those with the given ids.
 */
public class OfferRequest {
    private final String placementId;
    private String appId;
    private List<String> ids;

    public OfferRequest(String placementId) {
        this.placementId = placementId;
    }

    public static OfferRequest createMultiRequest(String placementId, List<String> ids) {
        OfferRequest request = new OfferRequest(placementId);
        request.ids = ids;
        return request;
    }

    public String getPlacementId() {
        return placementId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }
}
