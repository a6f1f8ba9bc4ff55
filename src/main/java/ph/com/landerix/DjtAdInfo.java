package ph.com.landerix;

/** The DJT splash ad that was shown, as the location reports carry it. */
public class DjtAdInfo {
    private String title;
    private String orderId;
    private String adId;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }
}
