package ph.com.manager;

import android.os.Environment;

import java.io.File;

import ph.com.torverix.KmApplication;

/** App-wide feature switches. */
public class AppConfig {
    /** Whether coins (integral) are earned and shown. */
    public static boolean enableIntegral = true;

    /** The folder of downloaded story videos; null without external storage. */
    public static File getOssVideoSaveSDir() {
        return KmApplication.getContext().getExternalFilesDir(Environment.DIRECTORY_MOVIES);
    }
}
