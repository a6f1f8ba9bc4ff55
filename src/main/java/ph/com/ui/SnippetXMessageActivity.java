/*
 * Shows messages from MessageListTask as raw JSONObjects in a RecyclerView under pull-to-refresh
 * and a NetworkStateView. loadMessages runs on every resume, pull and retry. Its reply picks state
 * 0 for the list, 1 for an error, or 2 for empty or sign-in needed. The edit mode and the checked
 * set live in the adapter and are toggled from a toolbar item. The control bar selects or cancels
 * all and deletes the checked ids through MessageDeleteTask, then reloads. Checks are cleared on
 * every successful reload and every mode change.
 */
package ph.com.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import butterknife.BindView;
import butterknife.OnClick;
import ph.com.base.BaseActivity;
import ph.com.ixtero.SimpleCallback;
import ph.com.ixtero.task.MessageDeleteTask;
import ph.com.ixtero.task.MessageListTask;
import ph.com.torverix.R;
import ph.com.widget.NetworkStateView;
import ph.com.widget.pulltorefresh.RefreshListener;
import ph.com.widget.pulltorefresh.RefreshRecyclerLayout;

/**
 * The signed-in user's messages (title and text) under pull-to-refresh; signed out, a sign-in
 * button. The toolbar's Edit gives each row a check box and shows the bar to select or cancel all
 * and to delete the checked messages.
 */
public class SnippetXMessageActivity extends BaseActivity {
    /**
     * When the reply's "error" equals this code, state 2 is shown with the sign-in button visible.
     */
    private static final int ERROR_NOT_SIGNED_IN = 10201;
    /**
     * These fields are package-private because ButterKnife's generated binding assigns them.
     */
    @BindView(R.id.controlLayout)
    View mControlLayout;
    @BindView(R.id.selectAllCancelAll)
    TextView mSelectAllCancelAllTV;
    @BindView(R.id.multiDelete)
    ImageView mMultiDeleteIV;
    @BindView(R.id.message_stateview)
    NetworkStateView networkStateView;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.refreshlayout)
    RefreshRecyclerLayout mRefreshLayout;
    /**
     * The adapter holds the items, the checked set and the edit flag, and the activity reads and
     * writes them directly.
     */
    private final MessageAdapter mAdapter = new MessageAdapter();
    /**
     * Kept so that setEditing can retitle the item between Edit and Done.
     */
    private MenuItem mEditItem;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_snippetx_message;
    }

    @Override
    public void initView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
        mRefreshLayout.setOnRefreshListener(new RefreshListener() {
            @Override
            public void onRefresh() {
                loadMessages();
            }

            @Override
            public void onLoadMore() {
            }
        });
        // State view 1 is the error page with its retry button, and state view 2 is the empty page
        // that also carries the sign-in button.
        networkStateView.getView(1).findViewById(R.id.tryRefresh).setOnClickListener(v -> loadMessages());
        networkStateView.getView(2).findViewById(R.id.sing_in).setOnClickListener(v -> startActivity(new Intent(this, MobileSignInActivity.class)));
        networkStateView.getView(2).findViewById(R.id.bringHome).setVisibility(View.GONE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState, View contentView) {
        Toolbar toolbar = findViewById(R.id.base_toolbar);
        mEditItem = toolbar.getMenu().add(R.string.comments_edit);
        mEditItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        toolbar.setOnMenuItemClickListener(item -> {
            // The adapter's flag is the only record of the mode, so each tap flips it.
            setEditing(!mAdapter.mEditing);
            return true;
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume brings in the list after a return from the sign-in screen.
        loadMessages();
    }

    @OnClick({R.id.selectAllCancelAll, R.id.multiDelete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.selectAllCancelAll:
                // When every row is checked the set is cleared; otherwise every item is added, and
                // the set ignores duplicates. For example, 2 of 5 checked becomes 5 of 5.
                if (mAdapter.allChecked()) {
                    mAdapter.mChecked.clear();
                } else {
                    mAdapter.mChecked.addAll(mAdapter.mItems);
                }
                mAdapter.notifyDataSetChanged();
                updateSelectAllLabel();
                break;
            case R.id.multiDelete:
                deleteChecked();
                break;
            default:
                break;
        }
    }

    private void loadMessages() {
        MessageListTask task = new MessageListTask(this);
        task.setSimpleCallback(new SimpleCallback() {
            @Override
            public void onSuccess(String body) {
                try {
                    JSONObject json = new JSONObject(body);
                    JSONArray data = json.optJSONArray("data");
                    // A missing "error" defaults to -1, which counts as a failure.
                    int error = json.optInt("error", -1);
                    if (error != 0 || data == null) {
                        // Error 10201 shows state 2 with sign-in offered. Any other error, or a
                        // missing array, shows state 1, and the adapter keeps its previous items.
                        showState(error == ERROR_NOT_SIGNED_IN ? 2 : 1, error == ERROR_NOT_SIGNED_IN);
                        return;
                    }
                    mAdapter.mItems.clear();
                    // The checked set holds the old objects, and freshly parsed objects would
                    // never match them.
                    mAdapter.mChecked.clear();
                    for (int i = 0; i < data.length(); i++) {
                        mAdapter.mItems.add(data.getJSONObject(i));
                    }
                    mAdapter.notifyDataSetChanged();
                    updateSelectAllLabel();
                    // An empty array shows state 2 with the sign-in button hidden.
                    showState(mAdapter.mItems.isEmpty() ? 2 : 0, false);
                } catch (JSONException e) {
                    showState(1, false);
                }
            }

            @Override
            public void onFail(String msg, int code) {
                showState(1, false);
            }
        });
        task.execute();
    }

    /** Shows a state of the list; signIn: the server asked for sign-in, and the empty state offers it. */
    private void showState(int state, boolean signIn) {
        networkStateView.getView(2).findViewById(R.id.sing_in).setVisibility(signIn ? View.VISIBLE : View.GONE);
        networkStateView.setViewState(state);
        // Stops the refresh spinner whatever the outcome.
        mRefreshLayout.setRefreshing(false);
    }

    /** Enters or leaves edit mode; either way no message is checked. */
    private void setEditing(boolean editing) {
        mAdapter.mEditing = editing;
        // Checks are cleared both on entering and on leaving edit mode.
        mAdapter.mChecked.clear();
        mAdapter.notifyDataSetChanged();
        mControlLayout.setVisibility(editing ? View.VISIBLE : View.GONE);
        mEditItem.setTitle(editing ? R.string.comments_done : R.string.comments_edit);
        updateSelectAllLabel();
    }

    private void updateSelectAllLabel() {
        // Shows "cancel all" only when the list is non-empty and every row is checked; an empty
        // list always shows "select all".
        mSelectAllCancelAllTV.setText(mAdapter.allChecked() ? R.string.cancel_all : R.string.select_all);
    }

    /** Deletes the checked messages on the server, then leaves edit mode and reloads; none checked, does nothing. */
    private void deleteChecked() {
        JSONArray ids = new JSONArray();
        for (JSONObject message : mAdapter.mChecked) {
            // optString gives "" when a message lacks "id". The request carries the ids as a JSON
            // array string, such as ["7","9"].
            ids.put(message.optString("id"));
        }
        if (ids.length() == 0) {
            return;
        }
        MessageDeleteTask task = new MessageDeleteTask(this, ids.toString());
        task.setSimpleCallback(new SimpleCallback() {
            @Override
            public void onSuccess(String body) {
                // Leaving edit mode first clears the checks that point at objects the reload
                // replaces.
                setEditing(false);
                loadMessages();
            }

            @Override
            public void onFail(String msg, int code) {
                // On failure the mode and the checks stay, so the delete can be retried.
                toastShort(msg);
            }
        });
        task.execute();
    }

    /** The messages; in edit mode each row shows its check box and a tap on the row checks or unchecks it. */
    private class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        final List<JSONObject> mItems = new ArrayList<>();
        /**
         * JSONObject does not override equals or hashCode, so membership is by object identity.
         */
        final Set<JSONObject> mChecked = new HashSet<>();
        boolean mEditing;

        boolean allChecked() {
            // The non-empty test stops an empty list from counting as all checked.
            return !mItems.isEmpty() && mChecked.size() == mItems.size();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // ViewHolder is abstract, so an empty anonymous subclass is used.
            return new RecyclerView.ViewHolder(getLayoutInflater().inflate(R.layout.item_message, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            JSONObject message = mItems.get(position);
            View row = holder.itemView;
            ((TextView) row.findViewById(R.id.message_title)).setText(message.optString("title"));
            ((TextView) row.findViewById(R.id.message_content)).setText(message.optString("content"));
            CheckBox check = row.findViewById(R.id.message_check);
            check.setVisibility(mEditing ? View.VISIBLE : View.GONE);
            // Each bind sets the box from the set, so a recycled row never keeps another message's
            // check.
            check.setChecked(mChecked.contains(message));
            row.setOnClickListener(v -> {
                // remove returns false when the message was not checked, and it is then added, so
                // a tap toggles it. Outside edit mode a tap only rebinds the row.
                if (mEditing && !mChecked.remove(message)) {
                    mChecked.add(message);
                }
                // The holder's current position is used because rows can move after this bind.
                notifyItemChanged(holder.getAdapterPosition());
                updateSelectAllLabel();
            });
        }

        @Override
        public int getItemCount() {
            return mItems.size();
        }
    }
}
