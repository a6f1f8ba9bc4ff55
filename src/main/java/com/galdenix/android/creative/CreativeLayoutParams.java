/*
 * Layout parameters for children of a creative layout that also carry an optional placement id
 * read from the child's XML attributes. Params built from a width and height, or copied from other
 * params, have no id, so getPlacementId returns null for them.
 */
package com.galdenix.android.creative;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.galdenix.android.R;

public class CreativeLayoutParams extends FrameLayout.LayoutParams {
    private String mPlacementId;

    public CreativeLayoutParams(Context c, AttributeSet attrs) {
        super(c, attrs);
        TypedArray a = c.obtainStyledAttributes(attrs,
                R.styleable.TDCreativeLayout_Layout);
        if (a != null) {
            mPlacementId = a.getString(R.styleable.TDCreativeLayout_Layout_TDCreativeLayout_placement_id);
            // Recycled right after the id string is copied out, because a TypedArray must not be
            // read once it is recycled.
            a.recycle();
        }
    }

    public String getPlacementId() {
        return mPlacementId;
    }

    public CreativeLayoutParams(int width, int height) {
        super(width, height);
    }

    public CreativeLayoutParams(ViewGroup.LayoutParams source) {
        super(source);
    }

}
