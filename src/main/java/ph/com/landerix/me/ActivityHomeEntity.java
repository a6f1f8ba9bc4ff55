/*
 * Read-only holder of three invitation strings; with no setters or constructor arguments, its
 * fields stay null unless set by reflection.
 */
package ph.com.landerix.me;

/** The invitation campaign: its page, title and image. */
public class ActivityHomeEntity {
    private String invitation_url;
    private String invitation_title;
    private String invitation_img;

    public String getInvitation_url() {
        return invitation_url;
    }

    public String getInvitation_title() {
        return invitation_title;
    }

    public String getInvitation_img() {
        return invitation_img;
    }
}
