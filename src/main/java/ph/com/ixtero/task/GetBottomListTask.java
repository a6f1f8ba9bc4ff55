/*
 * Fetches the bottom menu list from AppMenu/bottom_list with method code 0, sending only icon_type
 * 2, and types the result as BottomItemTo.
 */
package ph.com.ixtero.task;

import android.content.Context;

import java.util.Map;

import ph.com.landerix.BottomItemTo;
import ph.com.ixtero.BaseNetworkTask;

public class GetBottomListTask extends BaseNetworkTask<BottomItemTo> {

    public GetBottomListTask(Context context) {
        super(context);
    }

    @Override
    public int method() {
        return 0;
    }

    @Override
    public void getParams(Map<String, Object> params) {
        params.put("icon_type", 2);
    }

    @Override
    public String endPointName() {
        return "AppMenu/bottom_list";
    }

}
