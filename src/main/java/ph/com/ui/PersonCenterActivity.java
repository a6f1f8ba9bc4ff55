/*
 * Profile screen rebuilt on every onResume from UserManager's current user. initView wires the
 * sign-in, comments and reading-mode clicks. onResume decides whether the user is signed in and
 * shows either the sign-in button or the name and avatar. When signed in it asks UserProfileTask
 * for the coin count, and the coins appear only if the reply parses with a "data" object.
 */
package ph.com.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

import ph.com.base.BaseActivity;
import ph.com.imageloader.ImageLoader;
import ph.com.ixtero.SimpleCallback;
import ph.com.ixtero.task.UserProfileTask;
import ph.com.landerix.NewsUser;
import ph.com.manager.UserManager;
import ph.com.torverix.R;

/** The user's own page: avatar, name and coins when signed in, else a sign-in button; the way to their comments. */
public class PersonCenterActivity extends BaseActivity {
    private ImageView mAvatarIv;
    private TextView mNameTv;
    private TextView mCoinsTv;
    private View mSignInBtn;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_person_center;
    }

    @Override
    public void initView() {
        mAvatarIv = getViewById(R.id.person_avatar);
        mNameTv = getViewById(R.id.person_name);
        mCoinsTv = getViewById(R.id.person_coins);
        mSignInBtn = getViewById(R.id.person_sign_in);
        mSignInBtn.setOnClickListener(v -> needLogin(null, -1));
        getViewById(R.id.person_comments).setOnClickListener(v -> startActivity(new Intent(this, MyCommentsActivity.class)));
        getViewById(R.id.person_reading_mode).setOnClickListener(v -> startActivity(new Intent(this, StoryReadingModeActivity.class)));
    }

    @Override
    public void onCreate(Bundle savedInstanceState, View contentView) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        NewsUser user = UserManager.getUser();
        // Signed in needs both the user and its user-news part, because name and avatar are read
        // from that part.
        boolean signedIn = user != null && user.getUserNews() != null;
        mSignInBtn.setVisibility(signedIn ? View.GONE : View.VISIBLE);
        mNameTv.setVisibility(signedIn ? View.VISIBLE : View.GONE);
        // Coins start hidden on every resume and appear only after a good profile reply, so an old
        // or failed count is never shown.
        mCoinsTv.setVisibility(View.GONE);
        if (!signedIn) {
            // The default avatar replaces any picture left from an earlier signed-in resume.
            mAvatarIv.setImageResource(R.mipmap.icon_avatar);
            return;
        }
        mNameTv.setText(user.getUserNews().getUserName());
        ImageLoader.getInstance().displayUserAvatarImage(this, user.getUserNews().getAvatar(), mAvatarIv);
        UserProfileTask task = new UserProfileTask(this);
        task.setSimpleCallback(new SimpleCallback() {
            @Override
            public void onSuccess(String body) {
                try {
                    // optJSONObject yields null when "data" is absent or not an object, and the
                    // coins row then stays hidden.
                    JSONObject data = new JSONObject(body).optJSONObject("data");
                    if (data != null) {
                        // getInt throws when "coins" is missing or not a number, which the catch
                        // handles. For example, {"data":{"coins":120}} fills the format string
                        // with 120.
                        mCoinsTv.setText(getString(R.string.person_coins, data.getInt("coins")));
                        mCoinsTv.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    mCoinsTv.setVisibility(View.GONE);
                }
            }

            // On failure the coins row stays hidden, as set earlier in onResume.
            @Override
            public void onFail(String msg, int code) {
            }
        });
        task.execute();
    }
}
