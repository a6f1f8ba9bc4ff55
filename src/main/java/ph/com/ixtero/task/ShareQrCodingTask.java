/*
 * Reports a shared QR picture to Share/qr_reward with method code 1 and gets the coin reward back
 * as CoinEntity.
 */
package ph.com.ixtero.task;

import android.content.Context;

import java.util.Map;

import ph.com.ixtero.BaseNetworkTask;
import ph.com.landerix.jifen.CoinEntity;

/** Reports a shared QR picture (type names the platform) and gets its coin reward. */
public class ShareQrCodingTask extends BaseNetworkTask<CoinEntity> {
    private final boolean mIsShare;
    private final String mType;

    public ShareQrCodingTask(Context context, boolean isShare, String type) {
        super(context);
        mIsShare = isShare;
        mType = type;
    }

    @Override
    public int method() {
        return 1;
    }

    @Override
    public void getParams(Map<String, Object> params) {
        // The boolean goes out as 1 or 0, the same encoding GenderAndInterestTask and SnsLoginTask
        // use for their flags.
        params.put("is_share", mIsShare ? 1 : 0);
        params.put("type", mType);
    }

    @Override
    public String endPointName() {
        return "Share/qr_reward";
    }
}
