package ph.com.torverix;
public class KmApplication extends android.app.Application {
    public static android.content.Context getContext() {
        try { return (android.content.Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null); }
        catch (Exception e) { throw new RuntimeException(e); }
    }
}
