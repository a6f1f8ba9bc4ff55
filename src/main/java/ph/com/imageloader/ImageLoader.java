package ph.com.imageloader;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import ph.com.torverix.GlideApp;
import ph.com.torverix.R;

/** Loads images from URLs into views through Glide. */
public class ImageLoader {
    private static final ImageLoader INSTANCE = new ImageLoader();

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    /** Loads url into imageView; with a null view the image is only fetched into the caches. */
    public void displayImage(Context context, String url, ImageView imageView) {
        if (imageView == null) {
            GlideApp.with(context).load(url).preload();
        } else {
            GlideApp.with(context).load(url).into(imageView);
        }
    }

    /** Loads url into imageView, showing placeholder while it loads and when it fails. */
    public void displayImage(Context context, String url, ImageView imageView, int placeholder) {
        GlideApp.with(context).load(url).placeholder(placeholder).error(placeholder).into(imageView);
    }

    /** Loads an avatar cut to a circle; the default avatar stands in while loading and on failure. */
    public void displayUserAvatarImage(Context context, String url, ImageView imageView) {
        GlideApp.with(context).load(url).circleCrop().placeholder(R.mipmap.icon_avatar)
                .error(R.mipmap.icon_avatar).fallback(R.mipmap.icon_avatar).into(imageView);
    }

    /** Frees the decoded images held in memory; call on the main thread. */
    public void clearCaches(Context context) {
        Glide.get(context).clearMemory();
    }
}
