package ph.com.landerix;

/** The signed-in user's unread counts, each a number in a string. */
public class UnReadMessageCountResp {
    public int error;
    public Data data;

    public static class Data {
        public String message_count;
        public String notification;
        public String unread_system_notice;
        public String unread_system_message;
    }
}
