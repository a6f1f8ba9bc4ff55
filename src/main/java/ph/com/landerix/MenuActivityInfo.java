package ph.com.landerix;

/** The featured activity of the global config (menu_activities_info). */
public class MenuActivityInfo {
    private String activities_cover;

    public String getActivities_cover() {
        return activities_cover;
    }
}
