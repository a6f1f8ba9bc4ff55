package ph.com.ixtero.task;

import android.content.Context;

import java.util.Map;

import ph.com.ixtero.BaseNetworkTask;

/** Sends the installed apps of this device; apps is a JSON array of package names. */
public class AppListTask extends BaseNetworkTask<Object> {
    private final String mApps;

    public AppListTask(Context context, String apps) {
        super(context);
        mApps = apps;
    }

    @Override
    public int method() {
        return 1;
    }

    @Override
    public void getParams(Map<String, Object> params) {
        params.put("app_list", mApps);
    }

    @Override
    public String endPointName() {
        return "Device/app_list";
    }
}
