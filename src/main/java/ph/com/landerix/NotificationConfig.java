package ph.com.landerix;

/** The tip shown when notifications are off: its image and title. */
public class NotificationConfig {
    private String img;
    private String title;

    public String getImg() {
        return img;
    }

    public String getTitle() {
        return title;
    }
}
