package ph.com.landerix;

import java.util.ArrayList;
import java.util.List;

/**
 * One news item, or an ad slot in a list of them. A story's detail adds its body (content, or the
 * segments of contentParams), photos, videos, author (source_info), tags and mood shares. A
 * we-media post carries its feed id (tnid) and its author's account (uid).
 */
public class NewsEntity extends BaseEntity {
    private String nid;
    private String tnid;
    private String uid;
    /** "AD" for an ad slot, else the story's kind (e.g. "news", "news_video", "video"). */
    private String newsType;
    private String comment_count;
    private String trace_id;
    private String type;
    private String video_type;
    private String source_type;
    private String source_url;
    private String source_id;
    private String content;
    private String[] tags;
    private boolean isSave;
    private List<NewsPhoto> photo_url;
    private List<NewsVideo> video_src;
    private BlogEntity source_info;
    private List<ContentParam> contentParams = new ArrayList<>();
    private List<NewsEmoji> emojis;
    /** Where a video was left, in milliseconds. */
    private int videoMills;
    private String ads_id;
    private String ads_type;
    private String background_color;
    private int comments;
    private String title;
    private String source;
    private String date;

    public String getNid() {
        return nid;
    }

    public String getTnid() {
        return tnid;
    }

    public String getUid() {
        return uid;
    }

    public String getNewsType() {
        return newsType;
    }

    public void setNewsType(String newsType) {
        this.newsType = newsType;
    }

    public String getComment_count() {
        return comment_count;
    }

    public String getTrace_id() {
        return trace_id;
    }

    public String getAds_id() {
        return ads_id;
    }

    public void setAds_id(String ads_id) {
        this.ads_id = ads_id;
    }

    public String getAds_type() {
        return ads_type;
    }

    public void setAds_type(String ads_type) {
        this.ads_type = ads_type;
    }

    public String getBackground_color() {
        return background_color;
    }

    public void setBackground_color(String background_color) {
        this.background_color = background_color;
    }

    public void setComments(int comments) {
        this.comments = comments;
    }

    public String getTitle() {
        return title;
    }

    public String getSource() {
        return source;
    }

    public String getDate() {
        return date;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getVideo_type() {
        return video_type;
    }

    public String getSource_type() {
        return source_type;
    }

    public String getSource_url() {
        return source_url;
    }

    public String getSource_id() {
        return source_id;
    }

    /** The body's HTML. */
    public String getContent() {
        return content;
    }

    public String[] getTags() {
        return tags;
    }

    public boolean isSave() {
        return isSave;
    }

    public List<NewsPhoto> getPhoto_url() {
        return photo_url;
    }

    public List<NewsVideo> getVideo_src() {
        return video_src;
    }

    public BlogEntity getSource_info() {
        return source_info;
    }

    public List<ContentParam> getContentParams() {
        return contentParams;
    }

    public List<NewsEmoji> getEmojis() {
        return emojis;
    }

    public int getVideoMills() {
        return videoMills;
    }
}
