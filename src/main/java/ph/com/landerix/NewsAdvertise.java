package ph.com.landerix;

/** The ad under a story's detail: the network (ads_type) that fills it. */
public class NewsAdvertise extends BaseEntity {
    private String ads_type;

    public String getAds_type() {
        return ads_type;
    }
}
