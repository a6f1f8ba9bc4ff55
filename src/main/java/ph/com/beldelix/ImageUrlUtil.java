package ph.com.beldelix;

import ph.com.landerix.NewsPhoto;

/** The addresses of story and avatar thumbnails. */
public class ImageUrlUtil {

    /** The thumbnail's address: the image's own address, "" for none. */
    public static String formatThumbnailUrl(String url) {
        return url == null ? "" : url.trim();
    }

    public static String formatThumbnailUrl(NewsPhoto photo) {
        return photo == null ? "" : formatThumbnailUrl(photo.getSrc());
    }
}
