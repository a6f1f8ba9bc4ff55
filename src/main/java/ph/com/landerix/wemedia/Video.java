package ph.com.landerix.wemedia;

/** A we-media post's video: flashvar is the address the player plays. */
public class Video {
    private String flashvar;

    public String getFlashvar() {
        return flashvar;
    }

    public void setFlashvar(String flashvar) {
        this.flashvar = flashvar;
    }
}
