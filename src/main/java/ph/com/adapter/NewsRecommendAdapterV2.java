package ph.com.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ph.com.beldelix.AdLoadRecommendUtils;
import ph.com.landerix.NewsEntity;
import ph.com.torverix.R;
import ph.com.ui.BaseArticleContent;
import ph.com.ui.WeMediaDetailActivity;

/**
 * A story's recommended stories: each row shows the title and a menu button that tells the
 * bottom-right listener; a tap on the row opens the story as the feed does, marked from-recommend.
 * An ad item (one with an ads_type) shows a native ad taken from AdLoadRecommendUtils' cache once
 * one is there; its row stays empty until then.
 */
public class NewsRecommendAdapterV2 extends BaseAdapter {
    private final Activity mActivity;
    private final Context mContext;
    private final List<NewsEntity> mList;
    /** Each ad item's row, kept so the ad it got stays with it. */
    private final Map<NewsEntity, FrameLayout> mAdRows = new HashMap<>();
    private OnBottomRightClickListener mListener;

    public NewsRecommendAdapterV2(Activity activity, Context context, List<NewsEntity> list) {
        mActivity = activity;
        mContext = context;
        mList = list;
    }

    public void setOnBottomRightClickListener(OnBottomRightClickListener listener) {
        mListener = listener;
    }

    /** Removes the item at position, whose row is parentView. */
    public void deleteCell(View parentView, int position) {
        if (position >= 0 && position < mList.size()) {
            mAdRows.remove(mList.remove(position));
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public NewsEntity getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return isAd(mList.get(position)) ? 1 : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NewsEntity entity = mList.get(position);
        if (isAd(entity)) {
            return adRow(entity);
        }
        View view = convertView != null ? convertView
                : LayoutInflater.from(mContext).inflate(R.layout.item_news_recommend, parent, false);
        ((TextView) view.findViewById(R.id.recommend_title)).setText(entity.getTitle());
        view.setOnClickListener(v -> mActivity.startActivity(BaseArticleContent.intentFor(mActivity, entity, null)
                .putExtra(WeMediaDetailActivity.ParamFromRecommend, true)));
        view.findViewById(R.id.recommend_more).setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onClick(v, position, view);
            }
        });
        return view;
    }

    private FrameLayout adRow(NewsEntity entity) {
        FrameLayout row = mAdRows.get(entity);
        if (row == null) {
            row = new FrameLayout(mContext);
            mAdRows.put(entity, row);
        }
        if (row.getChildCount() == 0 && !AdLoadRecommendUtils.adRecommendCacheList.isEmpty()) {
            View ad = AdLoadRecommendUtils.adRecommendCacheList.remove(0).getAdView();
            if (ad.getParent() != null) {
                ((ViewGroup) ad.getParent()).removeView(ad);
            }
            row.addView(ad);
        }
        return row;
    }

    private static boolean isAd(NewsEntity entity) {
        return !TextUtils.isEmpty(entity.getAds_type()) && !TextUtils.isEmpty(entity.getAds_type().trim());
    }

    public interface OnBottomRightClickListener {
        /** view: the menu button; parentView: the item's row. */
        void onClick(View view, int position, View parentView);
    }
}
