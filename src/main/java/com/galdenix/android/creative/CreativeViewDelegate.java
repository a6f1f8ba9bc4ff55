package com.galdenix.android.creative;

import android.content.Context;
import android.view.View;

import com.galdenix.android.creative.model.CreativeMaterial;

/**
 * {@link CreativeViewDelegate} help render creative.
 * code example:
 *
 * <pre class="prettyprint">
 *     CreativeRequest request = CreativeRequest.builder().placementId("YOUR_PLACEMENT_ID").build();
 *      mCreativeView.loadCreative(request);
 * </pre>
 *
 */
public class CreativeViewDelegate implements ICreative {
    private InnerCreativeViewDelegate mInnerCreativeDelegate;

    public CreativeViewDelegate(View subClass) {
        mInnerCreativeDelegate = new InnerCreativeViewDelegate(subClass);
    }

    public CreativeViewDelegate(Context context) {
        mInnerCreativeDelegate = new InnerCreativeViewDelegate(context);
    }

    public CreativeMaterial getCreativeMaterial() {
        return mInnerCreativeDelegate.getCreativeMaterial();
    }

    /**
     * load creative data.
     */
    @Override
    public void loadCreative(CreativeRequest request) {
        mInnerCreativeDelegate.loadCreative(request);
    }

    /**
     * handle click event, open the creative related url.
     */
    public boolean performClick() {
        // A single-creative view always clicks offer index 0, which is the first offer in the
        // response.
        return mInnerCreativeDelegate.performClick(0);
    }

    /**
     * notify we are close creative view.
     */
    public boolean performClosed() {
        return mInnerCreativeDelegate.performClosed();
    }

    /**
     * notify we are show creative view.
     */
    public boolean performShow() {
        return mInnerCreativeDelegate.performShow();
    }

    /**
     * set callback when creative view is loaded or load failed.
     *
     * @param createListener listener
     */
    @Override
    public void setCreateListener(CreativeViewListener createListener) {
        mInnerCreativeDelegate.setCreateListener(createListener);
    }
}
