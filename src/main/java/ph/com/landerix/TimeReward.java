package ph.com.landerix;

/**
 * The global config's time_award: the reading and video reward rings' timing (seconds) and the
 * reward hint with its pages for signed-out and signed-in readers. Read by fastjson (through the
 * setters) and by Gson.
 */
public class TimeReward {
    private String article_one_circle;
    private String article_limit_seconds;
    private String video_limit_seconds;
    private String not_login_hint;
    private String not_login_jump_title;
    private String not_login_jump_url;
    private String login_jump_title;
    private String login_jump_url;

    public String getArticle_one_circle() {
        return article_one_circle;
    }

    public void setArticle_one_circle(String article_one_circle) {
        this.article_one_circle = article_one_circle;
    }

    public String getArticle_limit_seconds() {
        return article_limit_seconds;
    }

    public void setArticle_limit_seconds(String article_limit_seconds) {
        this.article_limit_seconds = article_limit_seconds;
    }

    public String getVideo_limit_seconds() {
        return video_limit_seconds;
    }

    public void setVideo_limit_seconds(String video_limit_seconds) {
        this.video_limit_seconds = video_limit_seconds;
    }

    public String getNot_login_hint() {
        return not_login_hint;
    }

    public String getNot_login_jump_title() {
        return not_login_jump_title;
    }

    public String getNot_login_jump_url() {
        return not_login_jump_url;
    }

    public String getLogin_jump_title() {
        return login_jump_title;
    }

    public String getLogin_jump_url() {
        return login_jump_url;
    }
}
