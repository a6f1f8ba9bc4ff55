/*
 * Backs a ListView of one story's comments with the adapter's own copy of the list. The add and
 * remove methods change that copy and then refresh the view. getView binds each row and sets fresh
 * click handlers for the name, Report and Delete, each capturing that row's comment. Delete shows
 * only when the comment's user id matches the signed-in user's. A delete goes to the server first,
 * and the listener hears of it only on success, so the listener decides when the row goes away.
 */
package ph.com.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ph.com.beldelix.TimeUtil;
import ph.com.beldelix.ToastUtil;
import ph.com.ixtero.SimpleCallback;
import ph.com.ixtero.task.CommentDeleteTask;
import ph.com.landerix.NewsComment;
import ph.com.landerix.NewsUser;
import ph.com.manager.UserManager;
import ph.com.torverix.R;

/**
 * A story's comments: the writer's name, the text and the time. Tapping the name or Report tells
 * the listener; the signed-in user's own comments also offer Delete, which deletes the comment on
 * the server and then tells the listener.
 */
public class NewsCommentAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<NewsComment> mList;
    private NewsCommentListener mListener;

    public NewsCommentAdapter(Context context, List<NewsComment> list) {
        mContext = context;
        // Because the list is copied, later changes to the caller's list don't reach the adapter;
        // only this adapter's methods change what is shown.
        mList = new ArrayList<>(list);
    }

    public void setNewsCommentListener(NewsCommentListener listener) {
        mListener = listener;
    }

    public void add(NewsComment comment) {
        mList.add(comment);
        notifyDataSetChanged();
    }

    public void addIndex(int index, NewsComment comment) {
        mList.add(index, comment);
        notifyDataSetChanged();
    }

    public void addAll(List<NewsComment> comments) {
        mList.addAll(comments);
        notifyDataSetChanged();
    }

    /**
     * Removes the first element equal to comment under NewsComment's equals; nothing happens if no
     * element matches.
     */
    public void remove(NewsComment comment) {
        mList.remove(comment);
        notifyDataSetChanged();
    }

    public void removeAll() {
        mList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public NewsComment getItem(int position) {
        return mList.get(position);
    }

    /**
     * Ids are positions, so they shift whenever a comment is inserted or removed ahead of them.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled, so every field and handler below is set again for each position,
        // including Delete's visibility.
        View view = convertView != null ? convertView
                : LayoutInflater.from(mContext).inflate(R.layout.item_news_comment, parent, false);
        NewsComment comment = mList.get(position);
        TextView name = view.findViewById(R.id.comment_name);
        TextView delete = view.findViewById(R.id.comment_delete);
        name.setText(comment.getUser_name());
        ((TextView) view.findViewById(R.id.comment_content)).setText(comment.getContent());
        ((TextView) view.findViewById(R.id.comment_time)).setText(TimeUtil.translateToWeMediaDate(String.valueOf(comment.getTime())));
        // The listener is read at tap time, not bind time, so setNewsCommentListener also covers
        // rows already shown.
        name.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.clickUser(comment);
            }
        });
        view.findViewById(R.id.comment_report).setOnClickListener(v -> {
            if (mListener != null) {
                mListener.clickReport(comment);
            }
        });
        delete.setVisibility(isOwn(comment) ? View.VISIBLE : View.GONE);
        delete.setOnClickListener(v -> delete(comment));
        return view;
    }

    private static boolean isOwn(NewsComment comment) {
        NewsUser user = UserManager.getUser();
        // A comment counts as the user's own only when someone is signed in with news info and the
        // comment's non-empty user id equals theirs; a comment without a user id never does.
        return user != null && user.getUserNews() != null
                && !TextUtils.isEmpty(comment.getUserid()) && comment.getUserid().equals(user.getUserNews().getUserId());
    }

    private void delete(NewsComment comment) {
        // The server request carries a JSON array that holds just this comment's id.
        CommentDeleteTask task = new CommentDeleteTask(mContext, new Gson().toJson(Collections.singletonList(comment.getId())));
        task.setSimpleCallback(new SimpleCallback() {
            @Override
            public void onSuccess(String result) {
                // The adapter does not drop the comment itself; the row stays until the listener
                // removes it, for example with remove(comment).
                if (mListener != null) {
                    mListener.delete(comment);
                }
            }

            @Override
            public void onFail(String error, int errorCode) {
                // On failure the row stays and only a warning shows; error and errorCode are not
                // used.
                ToastUtil.showWarnCustomLayout("delete failed");
            }
        });
        task.execute();
    }

    public interface NewsCommentListener {
        void delete(NewsComment newsComment);

        void clickUser(NewsComment newsComment);

        void clickReport(NewsComment newsComment);
    }
}
