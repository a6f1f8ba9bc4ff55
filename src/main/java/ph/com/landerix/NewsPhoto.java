package ph.com.landerix;

import java.io.Serializable;

/** One picture of a story. */
public class NewsPhoto extends BaseEntity implements Serializable {
    private String src;

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }
}
