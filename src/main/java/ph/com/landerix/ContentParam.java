package ph.com.landerix;

/**
 * One segment of a story's body: HTML text, or, when adsId is set, an ad slot with its background
 * colour and whether the ad shows its title ("1").
 */
public class ContentParam extends BaseEntity {
    private String text;
    private String adsId;
    private String backGroundColor;
    private String showTitle;

    public String getText() {
        return text;
    }

    public String getAdsId() {
        return adsId;
    }

    public String getBackGroundColor() {
        return backGroundColor;
    }

    public String getShowTitle() {
        return showTitle;
    }
}
