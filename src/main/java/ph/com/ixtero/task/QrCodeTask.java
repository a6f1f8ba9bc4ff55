package ph.com.ixtero.task;

import android.content.Context;

import java.util.Map;

import ph.com.ixtero.BaseNetworkTask;

/** Asks for the url of a QR code image that encodes the given source url. */
public class QrCodeTask extends BaseNetworkTask<Object> {
    private final String mSrcUrl;

    public QrCodeTask(Context context, String srcUrl) {
        super(context);
        mSrcUrl = srcUrl;
    }

    @Override
    public int method() {
        return 0;
    }

    @Override
    public void getParams(Map<String, Object> params) {
        params.put("src_url", mSrcUrl);
    }

    @Override
    public String endPointName() {
        return "Share/qr_code";
    }
}
