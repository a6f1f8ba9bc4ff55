package ph.com.helper;

import android.content.Context;
import android.text.TextUtils;

import java.util.List;

import ph.com.beldelix.ConfigUtil;
import ph.com.landerix.NewsEntity;
import ph.com.landerix.NewsPhoto;
import ph.com.widget.KmWebView;

/** Builds article pages from the news templates. */
public class NewsTempleteHelper {
    private static volatile String sImgDomain = "";
    private static volatile String sVideoDomain = "";
    private static NewsTempleteHelper sInstance;

    /** Told once the story's images are in its page. */
    public interface OnLoadImageListener {
        void onLoadImageComplete();
    }

    /** Takes the image and video domains of the stored config, that the templates' relative media paths resolve against. */
    public static void init() {
        sImgDomain = ConfigUtil.getString("img_domain");
        sVideoDomain = ConfigUtil.getString("video_domain");
    }

    public static synchronized NewsTempleteHelper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new NewsTempleteHelper();
        }
        return sInstance;
    }

    /** The page of the story's body, with the story's title as its heading when withTitle. */
    public String startParseTemplete(NewsEntity newsEntity, boolean withTitle) {
        return startParseTemplete(newsEntity, withTitle, newsEntity.getContent());
    }

    /**
     * The body of one part of a story (html), with the story's title as its heading when
     * withTitle; "" when there is no body. It defines changeFontSize(px) for the reader's text
     * size; its images are the story's photos, as img elements with ids x_0, x_1, ...
     */
    public String startParseTemplete(NewsEntity newsEntity, boolean withTitle, String html) {
        if (TextUtils.isEmpty(html)) {
            return "";
        }
        String title = withTitle && !TextUtils.isEmpty(newsEntity.getTitle())
                ? "<h2>" + TextUtils.htmlEncode(newsEntity.getTitle()) + "</h2>" : "";
        return "<script>function changeFontSize(n){document.body.style.fontSize=n+'px';}</script>" + title + html;
    }

    /** Adds the article style (text size, images fitting the width) to a page or a body. */
    public String injectCss(String html) {
        String css = "<style>body{font-size:16px;line-height:1.6;margin:12px;}img{max-width:100%;height:auto;}</style>";
        return html.contains("</head>") ? html.replace("</head>", css + "</head>") : css + html;
    }

    /**
     * Puts the story's photos into the page's img elements x_0, x_1, ... (relative paths against
     * the config's image domain), then tells listener.
     */
    public void loadWebViewImage(Context context, NewsEntity newsEntity, KmWebView webView, OnLoadImageListener listener) {
        List<NewsPhoto> photos = newsEntity.getPhoto_url();
        if (photos != null) {
            for (int i = 0; i < photos.size(); i++) {
                String src = photos.get(i).getSrc();
                if (!TextUtils.isEmpty(src) && !src.startsWith("http")) {
                    src = sImgDomain + src;
                }
                webView.loadUrl("javascript:(function(){var img=document.getElementById('x_" + i + "');"
                        + "if(img&&img.src!='" + src + "'){img.src='" + src + "';}})()");
            }
        }
        if (listener != null) {
            listener.onLoadImageComplete();
        }
    }
}
