/*
 * Lists the signed-in user's own comments page by page and deletes the ones chosen. initView
 * either shows the sign-in prompt, whose result comes back through onActivityResult, or calls
 * loadData. loadData reads the user's id, avatar and name, builds the adapter and wires the
 * refresh, scroll-to-bottom and retry actions. Every fetch goes through loadComments, which shares
 * mCurrentPage with those actions and picks the NetworkStateView state from how many items the
 * adapter holds afterwards. Both delete paths send the selected ids as a JSON array and reload
 * from the first page on success, and setCommentEdit switches the list in and out of checkbox
 * mode.
 */
package ph.com.quarevex;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import ph.com.adapter.WeMediaCommentsWithDeleteAdapter;
import ph.com.base.BaseFragment;
import ph.com.landerix.wemedia.UserCommentEntity;
import ph.com.landerix.wemedia.feed.GetUserCommentFeed;
import ph.com.eventbus.BusProvider;
import ph.com.eventbus.EventModel;
import ph.com.manager.UserManager;
import ph.com.ixtero.SimpleCallback;
import ph.com.ixtero.task.CommentDeleteTask;
import ph.com.ixtero.task.wemedia.GetWeMediaCommentsTask;
import ph.com.torverix.R;
import ph.com.ui.MainActivity;
import ph.com.ui.MobileSignInActivity;
import ph.com.beldelix.NetworkUtil;
import ph.com.beldelix.ToastUtil;
import ph.com.widget.MessageAlertDialog;
import ph.com.widget.NetworkStateView;
import ph.com.widget.pulltorecyclerrefrsh.RecycleViewLoadMoreHelper;
import ph.com.widget.pulltorecyclerrefrsh.RecyclerAdapterWithHF;
import ph.com.widget.pulltorefresh.RefreshListener;
import ph.com.widget.pulltorefresh.RefreshRecyclerLayout;

public class CommentFragment extends BaseFragment {
    @BindView(R.id.info_stateview)
    NetworkStateView networkStateView;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.refreshlayout_snipster_follow)
    RefreshRecyclerLayout mRefreshRecyclerLayout;
    @BindView(R.id.selectAllRootLayout)
    NavigationView selectAllRootLayout;
    @BindView(R.id.deleteTV)
    TextView deleteTV;


    /**
     * Built in loadData. The success callback in loadComments uses it without a null check, so
     * requests must start only after loadData has run.
     */
    RecycleViewLoadMoreHelper mRecycleViewLoadMoreHelper;
    WeMediaCommentsWithDeleteAdapter mAdapter;
    /**
     * Pages start at 1. Every refresh path resets to 1, and load-more increments before the
     * request is sent and takes it back when the request fails.
     */
    protected volatile int mCurrentPage = 1;
    /**
     * Handed to the adapter in initRecyclerView; later pages are added through mAdapter.setmDatas,
     * not through this field.
     */
    private List<UserCommentEntity> mList = new ArrayList<>();
    /**
     * The three user fields are filled by loadData from the signed-in user; userId selects whose
     * comments are fetched.
     */
    private String userId;
    private String userAvatar;
    private String userName;
    /**
     * Holds the dialog most recently shown, so each listener dismisses it through this field.
     */
    private MessageAlertDialog alertDialog;

    /**
     * Each call builds a new helper bound to mRecyclerView and mContext.
     */
    private RecycleViewLoadMoreHelper getLoadMoreHelper() {
        return new RecycleViewLoadMoreHelper(mRecyclerView, mContext);
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_wemedia_comment;
    }

    @Override
    public void onInit(Bundle savedInstanceState) {

    }

    @Override
    public void initView() {
        try {
            // Without a signed-in user, state view 2 becomes a sign-in prompt: bringHome is hidden
            // and sign in opens MobileSignInActivity with request code 1. Exceptions are printed
            // instead of thrown.
            if (UserManager.getUser() == null) {
                networkStateView.setViewState(2);
                View login = networkStateView.getView(2).findViewById(R.id.sing_in);
                View bringHome = networkStateView.getView(2).findViewById(R.id.bringHome);
                if (bringHome != null) {
                    bringHome.setVisibility(View.GONE);
                }
                if (login != null) {
                    login.setVisibility(View.VISIBLE);
                    login.setOnClickListener(v -> startActivityForResult(new Intent(mContext, MobileSignInActivity.class), 1));

                }
            } else {
                loadData();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void loadData() {
        // getUser() must not be null here; initView checks it, and onActivityResult calls this
        // only after sign-in returns RESULT_OK.
        userId = UserManager.getUser().getUserNews().getUserId();
        userAvatar = UserManager.getUser().getUserNews().getAvatar();
        userName = UserManager.getUser().getUserNews().getUserName();

        initRecyclerView();
        // onLoadMore is left empty; further pages come from the scroll-to-bottom listener of the
        // load-more helper instead.
        mRefreshRecyclerLayout.setOnRefreshListener(new RefreshListener() {
            @Override
            public void onRefresh() {

                mCurrentPage = 1;
                loadComments(true);
            }

            @Override
            public void onLoadMore() {

            }
        });
        mRecycleViewLoadMoreHelper = getLoadMoreHelper();
        mRecycleViewLoadMoreHelper.setNoMoreStories(getString(R.string.no_more_comment));
        mRecycleViewLoadMoreHelper.setOnScrollBottomListener(() -> {
            loadComments(false);
        });
        mRecycleViewLoadMoreHelper.enableLoadMore(true, false);
        if (mRefreshRecyclerLayout != null) {
            mRefreshRecyclerLayout.setRefreshing(true);
            mRefreshRecyclerLayout.setRefreshingText(getString(R.string.refreshing));
        }
        loadComments(true);


        // When a user is signed in, state view 2 serves as the empty-list view, so sign in is
        // hidden and bringHome is shown. bringHome posts EventModel 29, returns to MainActivity
        // with FLAG_ACTIVITY_CLEAR_TOP and calls finish().
        View bring_home = networkStateView.getView(2).findViewById(R.id.bringHome);
        View sing_in = networkStateView.getView(2).findViewById(R.id.sing_in);
        if (sing_in != null) {
            sing_in.setVisibility(View.GONE);
        }
        if (bring_home != null) {
            bring_home.setVisibility(View.VISIBLE);
            bring_home.setOnClickListener((v) -> {
                BusProvider.getInstance().post(new EventModel(29, null));
                Intent intent = new Intent(mContext, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            });
        }

        // The tryRefresh button on state view 1 restarts from page 1 with the refresh spinner on.
        View btnRefresh = networkStateView.getView(1).findViewById(R.id.tryRefresh);
        if (btnRefresh != null) {
            btnRefresh.setOnClickListener(v -> {
                mCurrentPage = 1;
                if (mRefreshRecyclerLayout != null) {
                    mRefreshRecyclerLayout.setRefreshing(true);
                }
                loadComments(true);
            });
        }


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 is the sign-in launch above. loadData builds a new adapter and listeners
        // each time it runs.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            loadData();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void initRecyclerView() {
        // The adapter takes the user's avatar and name, so this must run after those fields are
        // set, as loadData does.
        mAdapter = new WeMediaCommentsWithDeleteAdapter(mList, mContext, userAvatar, userName);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(new RecyclerAdapterWithHF(mAdapter));
    }

    private void loadComments(boolean isRefresh) {
        // Example: with pages 1 and 2 loaded, reaching the bottom sends page 3. If that request
        // fails, mCurrentPage goes back to 2, while an empty page 3 leaves it at 3.
        if (isRefresh) {
            mCurrentPage = 1;
            networkStateView.setViewState(0);
            if (mRefreshRecyclerLayout != null) {
                mRefreshRecyclerLayout.setRefreshing(true);
            }
        } else {
            mCurrentPage++;
        }
        GetWeMediaCommentsTask getWeMediaCommentsTask = new GetWeMediaCommentsTask(mContext, userId, mCurrentPage);
        getWeMediaCommentsTask.setSimpleCallback(new SimpleCallback() {

            @Override
            public void onSuccess(String result) {
                try {
                    // A reply that arrives after the host activity started finishing is dropped;
                    // mContext is cast to Activity here.
                    if (mContext == null || ((Activity) mContext).isFinishing()) {
                        return;
                    }
                    mRecycleViewLoadMoreHelper.setPullUpLoading(0);
                    mRefreshRecyclerLayout.setRefreshing(false);
                    hideLoading();
                    Gson gson = new Gson();
                    GetUserCommentFeed getUserCommentFeed = gson.fromJson(result, GetUserCommentFeed.class);
                    // The old items are cleared only once the refresh succeeds, so they stay on
                    // screen while the refresh runs.
                    if (isRefresh) {
                        mAdapter.resetmDatas();
                    }
                    mAdapter.setmDatas(getUserCommentFeed.getData());
                    // A null or empty page sets load-more state 2, and a page with items sets
                    // state 0. A null body or unparsable JSON throws into the catch below, which
                    // only stops the spinners, and mCurrentPage keeps its new value.
                    if (getUserCommentFeed.getData() == null || getUserCommentFeed.getData().size() == 0) {
                        mRecycleViewLoadMoreHelper.setPullUpLoading(2);
                    } else {
                        mRecycleViewLoadMoreHelper.setPullUpLoading(0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    hideLoading();
                    mRefreshRecyclerLayout.setRefreshing(false);
                }

                // Runs after success and after a caught exception. No items gives the empty state
                // 2, which becomes state 1 when the network is down; any items give state 0.
                if (mAdapter.getAll().size() == 0) {
                    networkStateView.setViewState(2);
                    if (!NetworkUtil.isNetworkAvailable(mContext)) {
                        networkStateView.setViewState(1);
                    }
                } else {
                    networkStateView.setViewState(0);
                    ensureSelectAllStatus();
                }

            }

            @Override
            public void onFail(String error, int errorCode) {
                hideLoading();
                // A failed next page is asked again on the next scroll to the bottom.
                if (!isRefresh) {
                    mCurrentPage--;
                    mRecycleViewLoadMoreHelper.setPullUpLoading(0);
                }
                if (mRefreshRecyclerLayout != null) {
                    mRefreshRecyclerLayout.setRefreshing(false);
                }
                // Same choice as on success, except that an empty list with a working network
                // shows the busy panel through showNetWorkBusy.
                if (mAdapter.getAll().size() == 0) {
                    if (networkStateView != null) {
                        networkStateView.setViewState(2);
                    }
                    if (!NetworkUtil.isNetworkAvailable(mContext)) {
                        if (networkStateView != null) {
                            networkStateView.setViewState(1);
                        }
                    } else {
                        showNetWorkBusy();
                    }
                } else {
                    if (networkStateView != null) {
                        networkStateView.setViewState(0);
                    }
                    ensureSelectAllStatus();
                }

            }
        });
        getWeMediaCommentsTask.execute();
    }


    /**
     * Shows state 1 with the busy panel instead of the network error panel; its tryRefresh1 button
     * reloads from page 1.
     */
    private void showNetWorkBusy() {
        if (networkStateView == null) {
            return;
        }
        this.networkStateView.setViewState(1);
        View netBusy = networkStateView.getView(1).findViewById(R.id.net_busy);
        View netError = networkStateView.getView(1).findViewById(R.id.liner_net_error);
        View tryRefresh = networkStateView.getView(1).findViewById(R.id.tryRefresh1);
        netBusy.setVisibility(View.VISIBLE);
        netError.setVisibility(View.GONE);
        if (tryRefresh != null) {
            tryRefresh.setOnClickListener(v -> {
                if (mRefreshRecyclerLayout != null) {
                    mRefreshRecyclerLayout.setRefreshing(true);
                    mRefreshRecyclerLayout.setRefreshingText(getString(R.string.refreshing));
                }
                mCurrentPage = 1;
                loadComments(true);
            });
        }
    }

    /**
     * clearAllTV falls through to default and does nothing here.
     */
    @OnClick({R.id.deleteTV, R.id.clearAllTV})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.deleteTV:
                deleteChecked();
                break;
            case R.id.clearAllTV:
            default:
                break;
        }
    }

    /**
     * Asks before deleting one comment; confirm dismisses the dialog and then sends the delete.
     */
    public void showDeleteDialog(UserCommentEntity mEntity) {
        alertDialog = new MessageAlertDialog(mContext, new MessageAlertDialog.MessageDialogListener() {
            @Override
            public void closeDialog() {
                alertDialog.dismiss();
            }

            @Override
            public void confirmAction() {
                alertDialog.dismiss();
                deleteAction(mEntity);

            }
        }, "Message", "Confirm to delete this comment?", "Confirm");
        alertDialog.show();
    }

    /**
     * Does nothing when there is no adapter or no checked comment.
     */
    public void deleteChecked() {
        if (mAdapter == null || mAdapter.getLocalCheckedList() == null) {
            return;
        }
        if (mAdapter.getLocalCheckedList().size() == 0) {
            return;
        }
        // The confirm action deletes through this same list reference.
        List<UserCommentEntity> userCommentEntities = mAdapter.getLocalCheckedList();
        String message = "";
        // Example: one checked item gives "Confirm to delete this comment?", and three give
        // "Confirm to delete 3 comments".
        if (userCommentEntities.size() == 1) {
            message = "this comment?";
        } else {
            message = userCommentEntities.size() + " comments";
        }
        String messageAlert = message;
        alertDialog = new MessageAlertDialog(mContext, new MessageAlertDialog.MessageDialogListener() {
            @Override
            public void closeDialog() {
                alertDialog.dismiss();
            }

            @Override
            public void confirmAction() {
                alertDialog.dismiss();
                deleteAction(userCommentEntities);

            }
        }, "Message", "Confirm to delete " + messageAlert, "Confirm");
        alertDialog.show();
    }

    /**
     * Collects the ids in list order and sends them as one JSON array; for example, ids a1 and b2
     * give ["a1","b2"]. Success reloads from page 1, and failure shows a toast and leaves the list
     * as it is.
     */
    public void deleteAction(List<UserCommentEntity> userCommentEntities) {
        List<String> delData = new ArrayList<>();
        for (UserCommentEntity userCommentEntity : userCommentEntities) {
            delData.add(userCommentEntity.getId());
        }
        Gson gson = new Gson();
        String delParams = gson.toJson(delData);
        CommentDeleteTask deleteTask = new CommentDeleteTask(mContext, delParams);
        deleteTask.setSimpleCallback(new SimpleCallback() {
            @Override
            public void onSuccess(String result) {
                loadComments(true);
            }

            @Override
            public void onFail(String error, int errorCode) {
                ToastUtil.showWarnCustomLayout("delete failed");
            }
        });
        deleteTask.execute();

    }

    /**
     * Same request as the list version, with a one-element array.
     */
    public void deleteAction(UserCommentEntity mEntity) {
        List<String> delData = new ArrayList<>();
        delData.add(mEntity.getId());
        Gson gson = new Gson();
        String delParams = gson.toJson(delData);
        CommentDeleteTask deleteTask = new CommentDeleteTask(mContext, delParams);

        deleteTask.setSimpleCallback(new SimpleCallback() {
            @Override
            public void onSuccess(String result) {
                loadComments(true);
            }

            @Override
            public void onFail(String error, int errorCode) {
                ToastUtil.showWarnCustomLayout("delete failed");
            }
        });
        deleteTask.execute();

    }

    /**
     * Edit mode shows the checkboxes and the select-all bar; leaving it hides both and clears
     * every check. selectAllRootLayout is used without a null check, so call this only after the
     * views are bound.
     */
    public void setCommentEdit(boolean edit) {
        if (edit) {
            if (mAdapter != null) {
                mAdapter.setShowCheckBox(true);
            }
            selectAllRootLayout.setVisibility(View.VISIBLE);
        } else {
            if (mAdapter != null) {
                mAdapter.setShowCheckBox(false);
            }
            if (mAdapter != null) {
                mAdapter.resetAllCheckStatus();
            }
            selectAllRootLayout.setVisibility(View.GONE);

        }
    }

    /**
     * Always returns false and changes nothing; both load callbacks call it when the list has
     * items.
     */
    public boolean ensureSelectAllStatus() {
        return false;
    }
}
