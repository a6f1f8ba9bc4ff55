/*
 * Describes the campaign fetch to BaseNetworkTask, typed to ActivityHomeEntity: method() returns 0
 * and endPointName gives Activity/home.
 */
package ph.com.ixtero.task.me;

import android.content.Context;

import java.util.Map;

import ph.com.ixtero.BaseNetworkTask;
import ph.com.landerix.me.ActivityHomeEntity;

/** Fetches the current invitation campaign. */
public class GetActivityHomeTask extends BaseNetworkTask<ActivityHomeEntity> {

    public GetActivityHomeTask(Context context) {
        super(context);
    }

    @Override
    public int method() {
        return 0;
    }

    /**
     * Leaves the map untouched, so the request carries no parameters of its own.
     */
    @Override
    public void getParams(Map<String, Object> params) {
    }

    @Override
    public String endPointName() {
        return "Activity/home";
    }
}
