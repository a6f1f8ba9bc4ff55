package ph.com.landerix;

/** A news category of the Home feed: its id and the name its tab shows. */
public class NewsTab extends BaseEntity {
    private String source_id;
    private String source_name;

    public String getSource_id() {
        return source_id;
    }

    public String getSource_name() {
        return source_name;
    }
}
