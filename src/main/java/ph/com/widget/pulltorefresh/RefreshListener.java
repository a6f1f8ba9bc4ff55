package ph.com.widget.pulltorefresh;

/** Told when a list is pulled down to refresh, or up for more. */
public interface RefreshListener {
    void onRefresh();

    void onLoadMore();
}
