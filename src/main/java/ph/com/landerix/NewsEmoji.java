package ph.com.landerix;

/** A mood of a story (HAPPY, MEH, SAD, ANGRY) and its share of the readers' moods in percent. */
public class NewsEmoji extends BaseEntity {
    private String name;
    private int progress;

    public String getName() {
        return name;
    }

    public int getProgress() {
        return progress;
    }
}
