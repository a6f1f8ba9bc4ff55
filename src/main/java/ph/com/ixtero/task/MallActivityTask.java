/*
 * Fetches the activity behind the mall page's floating entry from Mall/activity with method code 0
 * and no parameters, parsed as MallActivityEntity.
 */
package ph.com.ixtero.task;

import android.content.Context;

import java.util.Map;

import ph.com.ixtero.BaseNetworkTask;
import ph.com.landerix.MallActivityEntity;

/** Fetches the activity that the mall page's floating entry leads to. */
public class MallActivityTask extends BaseNetworkTask<MallActivityEntity> {

    public MallActivityTask(Context context) {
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
        return "Mall/activity";
    }
}
