package ph.com.landerix;

/** A news interest the user picked. */
public class InterestTo {
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
