package ph.com.manager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;

import ph.com.landerix.NewsVersion;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The update offer follows the version the global config announces. */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateManagerTest {

    @Test
    public void newerAnnouncedVersionIsOfferedUntilUnShown() {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        AppVersionManager.init(app);

        NewsVersion.get().parseEntity("{\"version_code\":1,\"version_name\":\"1.1\",\"url\":\"http://h5/Download\"}");
        AppUpdateManager.checkUpdate();
        assertEquals(0, shadowOf(nm).size());

        NewsVersion.get().parseEntity("{\"version_code\":2,\"version_name\":\"1.2\",\"url\":\"http://h5/Download\"}");
        AppUpdateManager.checkUpdate();
        assertEquals(1, shadowOf(nm).size());
        AppUpdateManager.unShow();
        assertEquals(0, shadowOf(nm).size());

        NewsVersion.get().clear();
        AppUpdateManager.checkUpdate();
        assertEquals(0, shadowOf(nm).size());
    }
}
