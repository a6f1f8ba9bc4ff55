/*
 * Edits the signed-in user's nickname: the field starts from the stored name, and Save sends the
 * trimmed text with NicknameTask. Only after the server accepts it does the stored user take the
 * new name and the screen close.
 */
package ph.com.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import java.util.List;

import ph.com.base.BaseActivity;
import ph.com.ixtero.INetworkTask;
import ph.com.ixtero.task.wemedia.NicknameTask;
import ph.com.landerix.NewsUser;
import ph.com.manager.UserManager;
import ph.com.torverix.R;

/**
 * Sets the signed-in user's nickname, which comments need (opened signed in only): saved on the
 * server and in the stored user.
 */
public class EditProfileActivity extends BaseActivity {
    private EditText mNickname;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_edit_profile;
    }

    @Override
    public void initView() {
        mNickname = getViewById(R.id.edit_nickname);
        getViewById(R.id.save_nickname).setOnClickListener(v -> save());
    }

    @Override
    public void onCreate(Bundle savedInstanceState, View contentView) {
        mNickname.setText(UserManager.getUser().getUserNews().getUserName());
    }

    private void save() {
        // The trimmed text is both what is sent and what is stored later.
        String nickname = mNickname.getText().toString().trim();
        new NicknameTask(this, nickname).execute(new INetworkTask.ResponseListener<Object>() {
            @Override
            public void onSuccess(List<Object> list, int code) {
                // The stored user is read again here and written back through setUser, so code
                // that reads UserManager later sees the new name.
                NewsUser user = UserManager.getUser();
                user.getUserNews().setUserName(nickname);
                UserManager.setUser(user);
                toastShort(R.string.edit_profile_saved);
                finish();
            }

            @Override
            public void onFailed(String msg, int code) {
                // On failure the stored user is unchanged and the screen stays open with the typed
                // text.
                toastShort(msg);
            }
        });
    }
}
