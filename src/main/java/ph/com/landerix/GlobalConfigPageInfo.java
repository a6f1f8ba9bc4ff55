/*
 * Filled through BaseEntity's default parseEntity, which copies same-named fields from a Gson
 * read; the five sizes are getter-only ints, so a key missing from app_page_info leaves that size
 * 0.
 */
package ph.com.landerix;

/** Page sizes of the news lists, from the global config's app_page_info. */
public class GlobalConfigPageInfo extends BaseEntity {
    private int cold_boot;
    private int default_boot;
    private int pull_down_page_size;
    private int pull_up_page_size;
    private int refresh_pull_down_page_size;

    public int getCold_boot() {
        return cold_boot;
    }

    public int getDefault_boot() {
        return default_boot;
    }

    public int getPull_down_page_size() {
        return pull_down_page_size;
    }

    public int getPull_up_page_size() {
        return pull_up_page_size;
    }

    public int getRefresh_pull_down_page_size() {
        return refresh_pull_down_page_size;
    }
}
