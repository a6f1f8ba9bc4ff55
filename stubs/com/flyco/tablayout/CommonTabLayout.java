package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;

/**
 * Stand-in for FlycoTabLayout's CommonTabLayout: a row of equal tabs, each its icon over its
 * title (the selected or the unselected icon, when not 0). A tap selects the tab and tells the
 * listener; setCurrentTab selects one without telling it.
 */
public class CommonTabLayout extends LinearLayout {
    private static final int SELECTED = 0xFFE53935;
    private ArrayList<CustomTabEntity> mTabs = new ArrayList<>();
    private OnTabSelectListener mListener;
    private int mCurrentTab;

    public CommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows one tab per entry; the current tab stays selected when it still exists. */
    public void setTabData(ArrayList<CustomTabEntity> tabEntitys) {
        mTabs = new ArrayList<>(tabEntitys);
        removeAllViews();
        for (int i = 0; i < mTabs.size(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(0, 16, 0, 16);
            tab.setText(mTabs.get(i).getTabTitle());
            tab.setOnClickListener(v -> {
                boolean reselect = position == mCurrentTab;
                setCurrentTab(position);
                if (mListener != null && reselect) {
                    mListener.onTabReselect(position);
                } else if (mListener != null) {
                    mListener.onTabSelect(position);
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        setCurrentTab(mCurrentTab < mTabs.size() ? mCurrentTab : 0);
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        mListener = listener;
    }

    public void setCurrentTab(int currentTab) {
        mCurrentTab = currentTab;
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            boolean selected = i == currentTab;
            tab.setTextColor(selected ? SELECTED : Color.DKGRAY);
            int icon = selected ? mTabs.get(i).getTabSelectedIcon() : mTabs.get(i).getTabUnselectedIcon();
            tab.setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0);
        }
    }
}
