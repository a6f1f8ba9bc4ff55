package com.galdenix.android.creative;

import android.content.Context;

import com.galdenix.android.DataActionCallback;
import com.galdenix.android.internal.data.DataManager;
import com.galdenix.android.internal.data.model.Offer;
import com.galdenix.android.internal.data.model.PlacementResponse;

import java.util.List;

/**
 * {@link CreativeViewFactory} 根据因子渲染出 view
 *
 */
public class CreativeViewFactory {
    private final DataManager repository;

    public CreativeViewFactory(DataManager repository) {
        this.repository = repository;
    }

    /**
     * Only the first offer is used. assetType must not be null, because a switch on a null String
     * throws NullPointerException.
     */
    private Creative createViewForOffer(Context context, PlacementResponse placementResponse) {
        List<Offer> offers = placementResponse.getOffers();
        Offer offer = offers.get(0);
        Creative view = null;
        String assetType = offer.getAssetType();

        switch (assetType) {
            case "LARGE_BANNER":
                // The size arguments come in pairs, for example 720 by 372 for a large banner, and
                // 1 by 1 for a badge.
                view = new Creative(context, 720, 372);
                break;
            case "BANNER":
                view = new Creative(context, 320, 50);
                break;
            case "BADGE":
                view = new Creative(context, 1, 1);
                break;
            case "INTERSTITIAL":
                view = new Creative(context, 3, 4);
                break;
        }
        // An unknown asset type leaves view null, so no offer is bound.
        if (view != null) {
            view.bindOffer(offer, this.repository.getImageManager());
        }
        return view;
    }

    public void loadView(
            PlacementResponse placementResponse,
            Context context,
            DataActionCallback<Creative> callback) {
        // A null view is reported as a type mismatch. On success, the callback receives a view
        // built by a second call.
        if (createViewForOffer(context, placementResponse) == null) {
            callback.onFailed(new Exception("placementId and type no match!"));
        } else {
            callback.onSucceed(createViewForOffer(context, placementResponse));
        }
    }
}
