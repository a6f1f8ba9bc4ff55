package ph.com.landerix;

/** A notice shown once at the top of the main screen; notice_type "1" is a user notice. */
public class PopupNoticeEntity {
    private String id;
    private String notice_type;
    private Data data;

    public String getId() {
        return id;
    }

    public String getNotice_type() {
        return notice_type;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private String title;
        private String content;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }
    }
}
