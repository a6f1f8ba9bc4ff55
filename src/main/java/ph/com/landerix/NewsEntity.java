package ph.com.landerix;

/** One news item, or an ad slot in a list of them. */
public class NewsEntity extends BaseEntity {
    private String nid;
    private String ads_id;
    private String ads_type;
    private String background_color;
    private int comments;
    private String title;
    private String source;
    private String date;

    public String getNid() {
        return nid;
    }

    public String getAds_id() {
        return ads_id;
    }

    public void setAds_id(String ads_id) {
        this.ads_id = ads_id;
    }

    public String getAds_type() {
        return ads_type;
    }

    public void setAds_type(String ads_type) {
        this.ads_type = ads_type;
    }

    public void setBackground_color(String background_color) {
        this.background_color = background_color;
    }

    public void setComments(int comments) {
        this.comments = comments;
    }

    public String getTitle() {
        return title;
    }

    public String getSource() {
        return source;
    }

    public String getDate() {
        return date;
    }
}
