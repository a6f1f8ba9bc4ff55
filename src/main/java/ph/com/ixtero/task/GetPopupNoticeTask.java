/*
 * Fetches the main screen's popup notices from Notice/popup with method code 0 and no parameters;
 * items stay untyped because the task is declared with Object.
 */
package ph.com.ixtero.task;

import android.content.Context;

import java.util.Map;

import ph.com.ixtero.BaseNetworkTask;

/** Fetches the notices to pop up on the main screen. */
public class GetPopupNoticeTask extends BaseNetworkTask<Object> {

    public GetPopupNoticeTask(Context context) {
        super(context);
    }

    @Override
    public int method() {
        return 0;
    }

    @Override
    public void getParams(Map<String, Object> params) {
    }

    @Override
    public String endPointName() {
        return "Notice/popup";
    }
}
