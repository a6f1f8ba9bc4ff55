/*
 * Read-only holder for the reward dialog's ad offer, with no setters, so each field stays null
 * until set by reflection. Every field is a String, status and button_location included, so any
 * numeric or fixed-choice meaning must be parsed by callers.
 */
package ph.com.landerix.reward;

/** The reward dialog's ad offer: picture, texts, button and its place, and its status. */
public class AdsAwardData {
    private String imageUrl;
    private String title;
    private String desc;
    private String button_content;
    private String bodyImg;
    private String button_location;
    private String status;

    public String getImageUrl() {
        return imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getButton_content() {
        return button_content;
    }

    public String getBodyImg() {
        return bodyImg;
    }

    public String getButton_location() {
        return button_location;
    }

    public String getStatus() {
        return status;
    }
}
