package ph.com.ixtero.task;

import android.content.Context;

import java.util.Map;

import ph.com.ixtero.BaseNetworkTask;

/** Reports an app event (launch, splash ad exposure or click) with the device's location. */
public class LocationReportTask extends BaseNetworkTask<Object> {
    private final Map<String, Object> mReport;

    /** report: type, action, ads_id, order_id, title, url, and latitude/longitude when known. */
    public LocationReportTask(Context context, Map<String, Object> report) {
        super(context);
        mReport = report;
    }

    @Override
    public int method() {
        return 1;
    }

    @Override
    public void getParams(Map<String, Object> params) {
        params.putAll(mReport);
    }

    @Override
    public String endPointName() {
        return "Location/report";
    }
}
