package ph.com.manager;

/** News category tabs. No screen reads tabs from here yet, so there is nothing to load. */
public class TabManager {

    public static void init() {
    }
}
