package ph.com.manager;

/** Keywords. No screen reads keywords from here yet, so there is nothing to load. */
public class KeywordManager {

    public static void init() {
    }
}
