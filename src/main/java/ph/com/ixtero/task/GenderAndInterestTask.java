/*
 * Uploads the user's chosen interests and gender flag to User/interest with method code 1, and on
 * success records "hasUploadInterest" through ConfigUtil. The no-argument execute supplies its own
 * listener, so a caller using it gets no result back.
 */
package ph.com.ixtero.task;

import android.content.Context;

import com.google.gson.Gson;

import java.util.List;
import java.util.Map;

import ph.com.beldelix.ConfigUtil;
import ph.com.ixtero.BaseNetworkTask;
import ph.com.landerix.InterestTo;

/**
 * Uploads the interests the user picked (with the gender flag); once the server takes them,
 * "hasUploadInterest" is stored so the upload is not repeated.
 */
public class GenderAndInterestTask extends BaseNetworkTask<Object> {
    private final boolean mIsGender;
    private final List<InterestTo> mInterests;

    public GenderAndInterestTask(Context context, boolean isGender, List<InterestTo> interests) {
        super(context);
        mIsGender = isGender;
        mInterests = interests;
    }

    @Override
    public int method() {
        return 1;
    }

    @Override
    public void getParams(Map<String, Object> params) {
        params.put("is_gender", mIsGender ? 1 : 0);
        // The whole list is sent as one JSON string built by Gson, not as separate parameters; an
        // empty list becomes "[]".
        params.put("interests", new Gson().toJson(mInterests));
    }

    @Override
    public String endPointName() {
        return "User/interest";
    }

    @Override
    public void execute() {
        execute(new ResponseListener<Object>() {
            @Override
            public void onSuccess(List<Object> list, int code) {
                // Only success sets the flag; onFailed does nothing, so after a failure the stored
                // value stays as it was.
                ConfigUtil.saveBoolean("hasUploadInterest", true);
            }

            @Override
            public void onFailed(String msg, int code) {
            }
        });
    }
}
