package ph.com.landerix;

/** The paging of a story's comments: how many there are in all. */
public class NewsPageInfo extends BaseEntity {
    private int total;

    public int getTotal() {
        return total;
    }
}
