package com.galdenix.android.creative;

import android.content.Context;
import android.view.View;

import com.galdenix.android.TDLog;
import com.galdenix.android.creative.model.CreativeMaterial;
import com.galdenix.android.internal.Validate;
import com.galdenix.android.internal.data.model.Offer;
import com.galdenix.android.internal.data.model.PlacementResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * {@link MultiCreativeViewDelegate} help render multi creative.
 * code example:
 *
 * <pre class="prettyprint">
 *     CreativeRequest request = CreativeRequest.builder().placementId("YOUR_PLACEMENT_ID").build();
 *     mMultiCreativeDelegate.loadCreative(request);
 *
 *     ...
 *
 *     List<CreativeMaterial> creativeResponse = mMultiCreativeDelegate.getCreativeMaterialData();//creative 物料引用获取
 * </pre>
 *
 */
public class MultiCreativeViewDelegate implements ICreative {
    private List<CreativeMaterial> mCreativeMaterialData = new ArrayList<>();
    private MultiCreativeDelegate mMultiCreativeDelegate;

    public MultiCreativeViewDelegate(View subClass) {
        mMultiCreativeDelegate = new MultiCreativeDelegate(subClass);
    }

    public MultiCreativeViewDelegate(Context context) {
        mMultiCreativeDelegate = new MultiCreativeDelegate(context);
    }

    /**
     * get multi creative decrease data.
     *
     * @return a mutable list of {@link CreativeMaterial}
     */
    public List<CreativeMaterial> getCreativeMaterialData() {
        return mCreativeMaterialData;
    }

    /**
     * load creative data. you can get {@link CreativeMaterial} by {@link #getCreativeMaterialData()} after loaded
     */
    @Override
    public void loadCreative(CreativeRequest request) {
        Validate.notNull(request, "CreativeRequest");
        mMultiCreativeDelegate.loadCreative(request);
    }

    /**
     * handle click event with {@link CreativeMaterial#getOfferId()},
     * open the creative related url.
     */
    public boolean performClick(String offerId) {
        // Returns -1 when nothing has loaded yet or no offer matches, and the click is then
        // refused with a log entry.
        Integer index = mMultiCreativeDelegate.indexOfOffer(offerId);
        if (index < 0) {
            TDLog.e("Creative not found, id=%s", offerId);
            return false;
        }
        return mMultiCreativeDelegate.performClick(index);
    }

    /**
     * notify we close all creative.
     */
    public boolean performClosed() {
        return mMultiCreativeDelegate.performClosed();
    }

    /**
     * notify we show all creative.
     */
    public boolean performShow() {
        return mMultiCreativeDelegate.performShow();
    }

    /**
     * set callback when multi creative view is loaded or load failed.
     *
     * <p>{@link CreativeViewListener#onCreativeLoaded(View)} will be called when load succeed.
     * you get parameter {@link View} by this call back.
     * @param creativeListener listener
     */
    @Override
    public void setCreateListener(CreativeViewListener creativeListener) {
        mMultiCreativeDelegate.setCreateListener(creativeListener);
    }

    /**
     * Inner, non-static class, so onResponse can refill the outer material list.
     */
    class MultiCreativeDelegate extends InnerCreativeViewDelegate {
        private List<Offer> offers;

        MultiCreativeDelegate(View subClass) {
            super(subClass);
        }

        MultiCreativeDelegate(Context context) {
            super(context);
        }

        /**
         * offerId must not be null because equals is called on it. Null offers are skipped, but
         * they still take up an index so positions stay aligned with the response.
         */
        Integer indexOfOffer(String offerId) {
            int i = -1;
            if (offers == null) {
                return i;
            }
            for (i = 0; i < offers.size(); i++) {
                Offer offer = offers.get(i);
                if (offer == null) continue;
                if (offerId.equals(offer.getOfferId())) {
                    return i;
                }
            }
            return -1;
        }

        @Override
        protected void onResponse(PlacementResponse response) {
            // The base handling runs first. offers is then replaced in full, so indexes always
            // refer to the latest response.
            super.onResponse(response);
            offers = response.getOffers();
            mCreativeMaterialData.clear();
            // The materials are rebuilt in the same order as offers, which keeps indexOfOffer
            // results valid for both lists.
            for (Offer offer : response.getOffers()) {
                mCreativeMaterialData.add(CreativeMaterial.from(offer, response.getPid()));
            }
        }
    }
}
