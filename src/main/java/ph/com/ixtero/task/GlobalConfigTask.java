/*
 * Fetches the global config from Config/global_config with method code 0 and no parameters, parsed
 * as GlobalConfig.
 */
package ph.com.ixtero.task;

import android.content.Context;

import java.util.Map;

import ph.com.ixtero.BaseNetworkTask;
import ph.com.landerix.GlobalConfig;
import ph.com.manager.UrlManager;

/** Fetches the global config, always from the configured server address. */
public class GlobalConfigTask extends BaseNetworkTask<GlobalConfig> {

    public GlobalConfigTask(Context context) {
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
        return "Config/global_config";
    }

    @Override
    protected String baseUrl() {
        // Overriding baseUrl points only this task at UrlManager.getConfigUrl(); every other task
        // shown here keeps the inherited address.
        return UrlManager.getConfigUrl();
    }
}
