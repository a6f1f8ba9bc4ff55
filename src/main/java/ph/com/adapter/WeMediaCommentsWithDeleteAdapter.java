/*
 * Backs a RecyclerView of one user's comments on a screen where comments can be picked for
 * deletion. Every row shows the avatar and name given at construction, plus the comment's text and
 * time. A set of checked entities is kept apart from the list. setShowCheckBox turns selection
 * mode on or off, taps toggle a comment's check while it is on, and getLocalCheckedList reads the
 * picks back in list order.
 */
package ph.com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import ph.com.beldelix.TimeUtil;
import ph.com.imageloader.ImageLoader;
import ph.com.landerix.wemedia.UserCommentEntity;
import ph.com.torverix.R;

/**
 * The signed-in user's comments, each under the user's avatar and name. While the check boxes
 * show, a tap on a row checks or unchecks it.
 */
public class WeMediaCommentsWithDeleteAdapter extends RecyclerView.Adapter<WeMediaCommentsWithDeleteAdapter.Holder> {
    /**
     * The list is held, not copied: resetmDatas also clears the caller's list, and getAll returns
     * this same list.
     */
    private final List<UserCommentEntity> mDatas;
    private final Context mContext;
    private final String mAvatar;
    private final String mName;
    /**
     * Checks are keyed by the entity, not the position, so they stay with a comment as positions
     * change; they rely on UserCommentEntity's equals and hashCode.
     */
    private final Set<UserCommentEntity> mChecked = new HashSet<>();
    private boolean mShowCheckBox;

    public WeMediaCommentsWithDeleteAdapter(List<UserCommentEntity> datas, Context context, String avatar, String name) {
        mDatas = datas;
        mContext = context;
        mAvatar = avatar;
        mName = name;
    }

    /** Empties the list and its checks. */
    public void resetmDatas() {
        // Checks are cleared with the list, so no pick survives a reload.
        mDatas.clear();
        mChecked.clear();
        notifyDataSetChanged();
    }

    /** Adds a page of comments after those shown. */
    public void setmDatas(List<UserCommentEntity> datas) {
        // A null page is ignored; pages are appended, never replaced.
        if (datas != null) {
            mDatas.addAll(datas);
            notifyDataSetChanged();
        }
    }

    public List<UserCommentEntity> getAll() {
        return mDatas;
    }

    /** The checked comments, in list order. */
    public List<UserCommentEntity> getLocalCheckedList() {
        // Walks mDatas rather than the set, so the order matches the screen and a checked entity
        // no longer in the list is left out.
        List<UserCommentEntity> checked = new ArrayList<>();
        for (UserCommentEntity entity : mDatas) {
            if (mChecked.contains(entity)) {
                checked.add(entity);
            }
        }
        return checked;
    }

    public void setShowCheckBox(boolean show) {
        mShowCheckBox = show;
        notifyDataSetChanged();
    }

    public void resetAllCheckStatus() {
        mChecked.clear();
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(mContext).inflate(R.layout.item_wemedia_comment, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        UserCommentEntity entity = mDatas.get(position);
        ImageLoader.getInstance().displayUserAvatarImage(mContext, mAvatar, holder.avatar);
        holder.name.setText(mName);
        holder.content.setText(entity.getContent());
        // The stored time is multiplied by 1000 for translateDate, so it is read as seconds; 60
        // becomes 60000 milliseconds.
        holder.time.setText(TimeUtil.translateDate(entity.getTime() * 1000, "yyyy-MM-dd HH:mm"));
        holder.check.setVisibility(mShowCheckBox ? View.VISIBLE : View.GONE);
        // Each bind sets the check state from the set, so a recycled holder never shows another
        // comment's check.
        holder.check.setChecked(mChecked.contains(entity));
        holder.itemView.setOnClickListener(v -> {
            // remove returns false when the entity was not checked, so one tap checks an unchecked
            // row and unchecks a checked one; outside selection mode the set does not change.
            if (mShowCheckBox && !mChecked.remove(entity)) {
                mChecked.add(entity);
            }
            // The position is read at tap time because the one captured at bind time may be stale;
            // rebinding the row shows its new check state.
            notifyItemChanged(holder.getAdapterPosition());
        });
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView avatar;
        final TextView name;
        final TextView content;
        final TextView time;
        final CheckBox check;

        Holder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.comment_avatar);
            name = itemView.findViewById(R.id.comment_name);
            content = itemView.findViewById(R.id.comment_content);
            time = itemView.findViewById(R.id.comment_time);
            check = itemView.findViewById(R.id.comment_check);
        }
    }
}
