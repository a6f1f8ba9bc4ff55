/*
 * Reads the push token stored under pushToken and, when there is one, starts a PushInfoTask that
 * sends it.
 */
package ph.com.beldelix;

import android.text.TextUtils;

import ph.com.ixtero.task.PushInfoTask;

/** Sends the stored push token (pref pushToken) to the server. */
public class PushSendServerUtils {

    public static PushSendServerUtils getInstance() {
        return Holder.INSTANCE;
    }

    public void sendPushInfoToServer() {
        String token = ConfigUtil.getString("pushToken");
        // A missing or empty token means nothing is sent.
        if (!TextUtils.isEmpty(token)) {
            new PushInfoTask(null, token).execute();
        }
    }

    private static class Holder {
        private static final PushSendServerUtils INSTANCE = new PushSendServerUtils();
    }
}
