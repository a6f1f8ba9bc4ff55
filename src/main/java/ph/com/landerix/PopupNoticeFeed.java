/*
 * Holds a popup notice response with no setters: getData returns the nested Data, and its getters
 * expose the notice list and two show-id strings, each null until the private fields are set by
 * reflection.
 */
package ph.com.landerix;

import java.util.List;

/** The popup notice answer: the notices, and the ids already shown elsewhere. */
public class PopupNoticeFeed {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<PopupNoticeEntity> list;
        private String message_show_id;
        private String notice_show_id;

        public List<PopupNoticeEntity> getList() {
            return list;
        }

        public String getMessage_show_id() {
            return message_show_id;
        }

        public String getNotice_show_id() {
            return notice_show_id;
        }
    }
}
