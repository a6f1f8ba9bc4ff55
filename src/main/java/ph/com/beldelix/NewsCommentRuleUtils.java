package ph.com.beldelix;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import ph.com.ixtero.BaseNetworkTask;
import ph.com.ixtero.SimpleCallback;
import ph.com.torverix.R;

/**
 * The rules of commenting on a story: the comment policy (fetched from the news API) is shown
 * before the first comment until the reader agrees to it; nothing can be pasted into the comment
 * box; an empty comment, or a text already posted on the same story, is refused with a toast.
 */
public class NewsCommentRuleUtils {
    private static final String KEY_POLICY_AGREED = "commentPolicyAgreed";
    private static NewsCommentRuleUtils sInstance;
    /** Per nid, the texts posted on the story. */
    private final Map<String, Set<String>> mCommentMaps = new HashMap<>();
    private String mPolicy;
    private String mCheckedContent;

    public static synchronized NewsCommentRuleUtils getInstance() {
        if (sInstance == null) {
            sInstance = new NewsCommentRuleUtils();
        }
        return sInstance;
    }

    /** Fetches the comment policy's text; a failure keeps the one fetched before, if any. */
    public void getCommentPolicyTask(Context context) {
        BaseNetworkTask<Object> task = new BaseNetworkTask<Object>(context) {
            @Override
            public int method() {
                return 0;
            }

            @Override
            public void getParams(Map<String, Object> params) {
            }

            @Override
            public String endPointName() {
                return "Comment/policy";
            }
        };
        task.setSimpleCallback(new SimpleCallback() {
            @Override
            public void onSuccess(String body) {
                try {
                    JSONObject data = new JSONObject(body).optJSONObject("data");
                    if (data != null && !TextUtils.isEmpty(data.optString("content"))) {
                        mPolicy = data.optString("content");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String msg, int code) {
            }
        });
        task.execute();
    }

    /** Keeps text from being pasted into the box: no long-press menu and no selection or insertion actions. */
    public void forbidEditPasting(EditText editText) {
        ActionMode.Callback none = new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
            }
        };
        editText.setLongClickable(false);
        editText.setCustomSelectionActionModeCallback(none);
        editText.setCustomInsertionActionModeCallback(none);
    }

    /** False, with a toast, for a blank comment or one whose text was already posted on the story nid. */
    public boolean isConformRules(String content, String nid) {
        String text = content == null ? "" : content.trim();
        if (text.isEmpty()) {
            ToastUtil.showShort(DisplayUtils.getString(R.string.comment_rule_empty));
            return false;
        }
        Set<String> posted = mCommentMaps.get(nid);
        if (posted != null && posted.contains(text)) {
            ToastUtil.showShort(DisplayUtils.getString(R.string.comment_rule_repeated));
            return false;
        }
        mCheckedContent = text;
        return true;
    }

    /** Records the text isConformRules last let through as posted on the story nid. */
    public void addCommentMaps(String nid) {
        if (mCheckedContent != null) {
            Set<String> posted = mCommentMaps.get(nid);
            if (posted == null) {
                posted = new HashSet<>();
                mCommentMaps.put(nid, posted);
            }
            posted.add(mCheckedContent);
        }
    }

    /**
     * Runs callBack at once when the reader has agreed to the policy or none was fetched; else shows
     * the policy first and runs callBack when the reader agrees.
     */
    public void showCommentPolicy(Activity activity, DialogUtil.DialogCallBack callBack) {
        if (TextUtils.isEmpty(mPolicy) || ConfigUtil.getBoolean(KEY_POLICY_AGREED)) {
            callBack.callBack();
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(R.string.comment_rule_policy_title)
                .setMessage(mPolicy)
                .setPositiveButton(R.string.comment_rule_agree, (d, w) -> {
                    ConfigUtil.saveBoolean(KEY_POLICY_AGREED, true);
                    callBack.callBack();
                })
                .setNegativeButton(R.string.dialog_cancel, null)
                .show();
    }
}
