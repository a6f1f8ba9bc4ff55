package ph.com.landerix;

/** The token the news API issues to this device. */
public class DeviceToken {
    private String device_token;

    public String getDevice_token() {
        return device_token;
    }
}
