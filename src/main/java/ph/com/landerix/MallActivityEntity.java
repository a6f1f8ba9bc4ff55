package ph.com.landerix;

/** The activity the mall page's floating entry leads to. */
public class MallActivityEntity {
    private String image_url;
    private String jump_url;
    private String title;

    public String getImage_url() {
        return image_url;
    }

    public String getJump_url() {
        return jump_url;
    }

    public String getTitle() {
        return title;
    }
}
