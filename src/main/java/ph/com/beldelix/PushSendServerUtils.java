package ph.com.beldelix;
public class PushSendServerUtils {
    public static int sent;
    private static final PushSendServerUtils I = new PushSendServerUtils();
    public static PushSendServerUtils getInstance() { return I; }
    public void sendPushInfoToServer() { sent++; }
}
