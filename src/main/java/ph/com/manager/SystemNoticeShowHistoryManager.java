package ph.com.manager;

import ph.com.beldelix.ConfigUtil;

/** Ids of the system notices already shown, kept across runs in the "systemNotice" file. */
public class SystemNoticeShowHistoryManager {
    private static final String KEY = "system_notice_show_history";

    public static boolean hasContainInHistory(String id) {
        return NoticeShowHistoryManager.contains(ConfigUtil.mSystemNoticePref, KEY, id);
    }

    public static void addIntoHistory(String id) {
        NoticeShowHistoryManager.add(ConfigUtil.mSystemNoticePref, KEY, id);
    }
}
