package ph.com.helper;

import android.content.Context;

import com.google.gson.Gson;

import java.util.List;

import ph.com.beldelix.ConfigUtil;
import ph.com.ixtero.INetworkTask;
import ph.com.ixtero.task.GetBottomListTask;
import ph.com.jlog.JLog;
import ph.com.landerix.BottomItemTo;

/**
 * Keeps the server-driven bottom menu: each getInstance call fetches it again and stores it as a
 * JSON array of BottomItemTo under "main_bottom_tab_list", where the main screen reads it.
 */
public class GetBottomListHelper {
    private static GetBottomListHelper sInstance;
    private final Context mContext;

    private GetBottomListHelper(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized GetBottomListHelper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new GetBottomListHelper(context);
        }
        sInstance.load();
        return sInstance;
    }

    private void load() {
        new GetBottomListTask(mContext).execute(new INetworkTask.ResponseListener<BottomItemTo>() {
            @Override
            public void onSuccess(List<BottomItemTo> list, int code) {
                ConfigUtil.saveString("main_bottom_tab_list", new Gson().toJson(list));
            }

            @Override
            public void onFailed(String msg, int code) {
                JLog.e("bottom menu: " + msg);
            }
        });
    }
}
