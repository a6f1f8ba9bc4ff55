/*
 * Shows a list of accounts for the user in the "uid" argument, one row per account with avatar and
 * name. When isFans() returns true, the list holds that user's followers. Otherwise it holds the
 * accounts that user follows, and FansListFragment gets the first case by overriding isFans().
 * initView builds the adapter and the empty view. onInit then starts FollowListTask, whose
 * callbacks fill the adapter and set the empty text, so onInit relies on initView having run
 * first. A tap opens the tapped account's WeMediaPersonCenterActivity.
 */
package ph.com.quarevex.wemedia;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import ph.com.base.BaseFragment;
import ph.com.imageloader.ImageLoader;
import ph.com.ixtero.INetworkTask;
import ph.com.ixtero.task.wemedia.FollowListTask;
import ph.com.landerix.wemedia.UserDetailEntity;
import ph.com.torverix.R;
import ph.com.ui.WeMediaPersonCenterActivity;

/**
 * The accounts the user of the "uid" argument follows: avatar and name, a tap opens the account's
 * page; a text shows while there are none.
 */
public class FollowUserListFragment extends BaseFragment {
    private ArrayAdapter<UserDetailEntity> mAdapter;
    private TextView mEmptyView;

    public static FollowUserListFragment newInstance(String uid) {
        return withUid(new FollowUserListFragment(), uid);
    }

    /**
     * Generic so that subclass factories such as FansListFragment.newInstance get their own type
     * back; the "uid" key written here is the one onInit reads.
     */
    static <F extends FollowUserListFragment> F withUid(F fragment, String uid) {
        Bundle args = new Bundle();
        args.putString("uid", uid);
        fragment.setArguments(args);
        return fragment;
    }

    /** True for the users who follow, false for the accounts followed. */
    protected boolean isFans() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_news_titles;
    }

    @Override
    public void initView() {
        mEmptyView = getViewById(R.id.news_titles_empty);
        // The base ArrayAdapter fills follow_user_name with the item's toString(), and getView
        // then overwrites it with getUname(); the avatar is set on every bind, so recycled rows
        // never keep an earlier user's image.
        mAdapter = new ArrayAdapter<UserDetailEntity>(mContext, R.layout.item_follow_user, R.id.follow_user_name) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                UserDetailEntity user = getItem(position);
                ((TextView) row.findViewById(R.id.follow_user_name)).setText(user.getUname());
                ImageLoader.getInstance().displayUserAvatarImage(mContext, user.getAvatar(),
                        (ImageView) row.findViewById(R.id.follow_user_avatar));
                return row;
            }
        };
        ListView listView = getViewById(R.id.news_titles_list);
        listView.setAdapter(mAdapter);
        // The list shows mEmptyView while the adapter holds no rows; the view's text is changed
        // later by the load result.
        listView.setEmptyView(mEmptyView);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            UserDetailEntity user = mAdapter.getItem(position);
            Intent intent = new Intent(mContext, WeMediaPersonCenterActivity.class);
            // The extras use the keys "uId" and "uName", which differ in case from this fragment's
            // own "uid" argument.
            intent.putExtra("uId", user.getUid());
            intent.putExtra("uName", user.getUname());
            startActivity(intent);
        });
    }

    @Override
    public void onInit(Bundle savedInstanceState) {
        new FollowListTask(mContext, getArguments().getString("uid"), isFans())
                .execute(new INetworkTask.ResponseListener<UserDetailEntity>() {
                    @Override
                    public void onSuccess(List<UserDetailEntity> list, int code) {
                        // addAll appends to any rows already in the adapter. The empty text
                        // becomes "none" only after a finished load, so an empty result is told
                        // apart from a load still running.
                        mAdapter.addAll(list);
                        mEmptyView.setText(isFans() ? R.string.fans_none : R.string.following_none);
                    }

                    @Override
                    public void onFailed(String msg, int code) {
                        // On failure the list stays empty and the empty view shows the network
                        // error; nothing here retries.
                        mEmptyView.setText(R.string.state_network_error);
                    }
                });
    }
}
