package ph.com.landerix.wemedia;

import java.io.Serializable;

/** One ad source of a mediation list: its network (ads_type) and placement id. */
public class InfoFlowEntity implements Serializable {
    private String ads_id;
    private String ads_type;
    private String background_color;

    public String getAds_id() {
        return ads_id;
    }

    public String getAds_type() {
        return ads_type;
    }

    public String getBackground_color() {
        return background_color;
    }
}
