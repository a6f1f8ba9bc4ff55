package ph.com.manager;

/** App-wide feature switches. */
public class AppConfig {
    /** Whether coins (integral) are earned and shown. */
    public static boolean enableIntegral = true;
}
