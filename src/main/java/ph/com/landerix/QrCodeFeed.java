package ph.com.landerix;

/** The QR code answer: the url of the image to download. */
public class QrCodeFeed {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
