/*
 * Mutable post bean whose video and author are nested Video and UserInfoEntity objects, so a
 * caller reads the playable address as getVideo().getFlashvar() only after checking that video is
 * not null. content has a setter here but no getter.
 */
package ph.com.landerix.wemedia;

/** A we-media post: its feed id, title, body, video (null: a text post) and author. */
public class WeiBoEntity {
    private String feed_id;
    private String title;
    private String content;
    private Video video;
    /**
     * The author, follow_state included, is kept as one nested object rather than flat fields.
     */
    private UserInfoEntity user_info;

    public String getFeed_id() {
        return feed_id;
    }

    public void setFeed_id(String feed_id) {
        this.feed_id = feed_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Video getVideo() {
        return video;
    }

    public void setVideo(Video video) {
        this.video = video;
    }

    public UserInfoEntity getUser_info() {
        return user_info;
    }

    public void setUser_info(UserInfoEntity user_info) {
        this.user_info = user_info;
    }
}
