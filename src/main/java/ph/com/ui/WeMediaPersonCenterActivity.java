/*
 * An author's page. onCreate reads uId, shows the name passed in at once, then loads the details
 * through SquareTasks and the author's stories through UserNewsTask. The details fill the avatar,
 * name, counts and mFollowing. The follow button sends unfollow (2) or follow (1) according to
 * mFollowing and reloads the details on success, so the button and counts always come from the
 * server. A tap while signed out goes through needLogin with code 62; after sign-in, onMainEvent
 * gets event 62 and carries on with the follow if this page is in front. The nested TabEntity
 * holds a tab's title and icons for CommonTabLayout.
 */
package ph.com.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.flyco.tablayout.listener.CustomTabEntity;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import ph.com.base.BaseActivity;
import ph.com.beldelix.AppUtils;
import ph.com.eventbus.EventModel;
import ph.com.imageloader.ImageLoader;
import ph.com.ixtero.INetworkTask;
import ph.com.ixtero.task.UserNewsTask;
import ph.com.landerix.NewsEntity;
import ph.com.landerix.wemedia.UserDetailEntity;
import ph.com.square.SquareTasks;
import ph.com.torverix.R;

/**
 * An author's page (the extras "uId" and "uName"): avatar, name, follower and following counts,
 * a follow/unfollow button (signed in only) and the titles of the author's stories. A tap on a
 * count opens the followers or following list.
 */
public class WeMediaPersonCenterActivity extends BaseActivity {
    private String mUid;
    /**
     * True when the server's follow_state.following is 1. It is set only in loadUserDetail and
     * picks the action code in clickFollow.
     */
    private boolean mFollowing;
    private ImageView mAvatar;
    private TextView mName;
    private TextView mFollowers;
    private TextView mFollowingCount;
    private TextView mFollowButton;
    private TextView mEmptyView;
    private ArrayAdapter<String> mAdapter;
    /**
     * Runs parallel to mAdapter: entry i is the story behind title row i.
     */
    private final List<NewsEntity> mPosts = new ArrayList<>();

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_wemedia_person_center;
    }

    @Override
    public void initView() {
        mAvatar = getViewById(R.id.wemedia_avatar);
        mName = getViewById(R.id.wemedia_name);
        mFollowers = getViewById(R.id.wemedia_followers);
        mFollowingCount = getViewById(R.id.wemedia_following);
        mFollowButton = getViewById(R.id.wemedia_follow);
        mEmptyView = getViewById(R.id.news_titles_empty);
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ListView listView = getViewById(R.id.news_titles_list);
        listView.setAdapter(mAdapter);
        listView.setEmptyView(mEmptyView);
        listView.setOnItemClickListener((parent, view, position, id) ->
                startActivity(BaseArticleContent.intentFor(this, mPosts.get(position), null)));
        // A tap on the followers count opens type 1, and a tap on the following count opens type
        // 0.
        mFollowers.setOnClickListener(v -> openFollowList(1));
        mFollowingCount.setOnClickListener(v -> openFollowList(0));
        mFollowButton.setOnClickListener(v -> {
            // The follow runs here only when needLogin returns false; otherwise it waits for event
            // 62 in onMainEvent.
            if (!needLogin(getString(R.string.text_login_follow), 62)) {
                clickFollow();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState, View contentView) {
        mUid = getIntent().getStringExtra("uId");
        // The name from the extra shows at once and is replaced by the server's name when that is
        // non-empty.
        mName.setText(getIntent().getStringExtra("uName"));
        loadUserDetail();
        new UserNewsTask(this, mUid).execute(new INetworkTask.ResponseListener<NewsEntity>() {
            @Override
            public void onSuccess(List<NewsEntity> list, int code) {
                // Both lists are filled together, which keeps the positions aligned for the click
                // handler.
                for (NewsEntity entity : list) {
                    mPosts.add(entity);
                    mAdapter.add(entity.getTitle());
                }
                // This is set even when posts arrived, but it shows only when the list has no
                // rows.
                mEmptyView.setText(R.string.wemedia_no_posts);
            }

            @Override
            public void onFailed(String msg, int code) {
                mEmptyView.setText(R.string.state_network_error);
            }
        });
    }

    @Override
    protected boolean isEventBusOn() {
        // Registers this page on the event bus so that onMainEvent receives events.
        return true;
    }

    /** 62: signed in after a tap on follow, so the follow goes on, when this page asked (it is in front). */
    @Override
    @Subscribe
    public void onMainEvent(EventModel event) {
        // The foreground check makes the follow run only while this page is the one in front.
        if (event.getEventId() == 62 && AppUtils.isForeground(this, WeMediaPersonCenterActivity.class.getName())) {
            clickFollow();
        }
    }

    private void loadUserDetail() {
        SquareTasks.getInstance(this).getUserDetail("", mUid, new SquareTasks.OnTaskCallBack() {
            @Override
            public void success() {
            }

            @Override
            public void success(Object obj) {
                UserDetailEntity detail = (UserDetailEntity) obj;
                // A reply that arrives after the screen has started finishing is dropped.
                if (detail == null || isFinishing()) {
                    return;
                }
                if (!TextUtils.isEmpty(detail.getUname())) {
                    mName.setText(detail.getUname());
                }
                ImageLoader.getInstance().displayUserAvatarImage(mContext, detail.getAvatar(), mAvatar);
                mFollowers.setText(getString(R.string.wemedia_followers, detail.getFollower_count()));
                mFollowingCount.setText(getString(R.string.wemedia_following_count, detail.getFollowing_count()));
                // A missing follow_state counts as not following.
                mFollowing = detail.getFollow_state() != null && detail.getFollow_state().getFollowing() == 1;
                mFollowButton.setText(mFollowing ? R.string.wemedia_following : R.string.wemedia_follow);
            }

            @Override
            public void fail(String msg) {
                toastShort(msg);
            }
        });
    }

    /** Opens the author's following (type 0) or followers (type 1) list. */
    private void openFollowList(int type) {
        Intent intent = new Intent(this, WeMediaFollowingFansListActivity.class);
        intent.putExtra(WeMediaFollowingFansListActivity.UID, mUid);
        intent.putExtra(WeMediaFollowingFansListActivity.TYPE, type);
        startActivity(intent);
    }

    /** Unfollows when followed, else follows; then shows the server's new state and counts. */
    private void clickFollow() {
        // The action is 2 while following and 1 otherwise. For example, mFollowing true sends 2
        // and unfollows.
        SquareTasks.getInstance(this).followUserTask(mUid, mFollowing ? 2 : 1, new SquareTasks.OnTaskCallBack() {
            @Override
            public void success() {
                // The details are reloaded instead of flipped locally, so the button and both
                // counts match the server.
                loadUserDetail();
            }

            @Override
            public void success(Object obj) {
            }

            @Override
            public void fail(String msg) {
                // "Followed": the server already has the follow, which the reload shows.
                if ("Followed".equals(msg)) {
                    loadUserDetail();
                } else {
                    // Any other failure is toasted, and the button and mFollowing stay as they
                    // were.
                    toastShort(msg);
                }
            }
        });
    }

    /** A tab of a tab bar: its title and its selected and unselected icons. */
    public static class TabEntity implements CustomTabEntity {
        private final String mTitle;
        /**
         * Both icons are drawable resource ids handed to the tab bar.
         */
        private final int mSelectedIcon;
        private final int mUnselectedIcon;

        public TabEntity(String title, int selectedIcon, int unselectedIcon) {
            mTitle = title;
            mSelectedIcon = selectedIcon;
            mUnselectedIcon = unselectedIcon;
        }

        @Override
        public String getTabTitle() {
            return mTitle;
        }

        @Override
        public int getTabSelectedIcon() {
            return mSelectedIcon;
        }

        @Override
        public int getTabUnselectedIcon() {
            return mUnselectedIcon;
        }
    }
}
