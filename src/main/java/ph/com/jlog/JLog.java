/*
 * Both levels go through one log method reading the shared static Settings: with mDebug on (the
 * default) it prints to logcat under tag JLog, and with file writing on it appends a
 * level-prefixed line to files/jlog/<name>.log. init must run first for file output, since mDir
 * stays null until then.
 */
package ph.com.jlog;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * App log: lines go to logcat while debug is on, and are appended to a file under
 * files/jlog/ while writing to file is on.
 */
public class JLog {
    private static final String TAG = "JLog";
    private static final Settings sSettings = new Settings();

    public static Settings init(Context context) {
        sSettings.mDir = new File(context.getFilesDir(), "jlog");
        return sSettings;
    }

    public static Settings getSettings() {
        return sSettings;
    }

    public static void e(String msg) {
        log(Log.ERROR, "E", msg);
    }

    public static void i(String msg) {
        log(Log.INFO, "I", msg);
    }

    private static void log(int priority, String level, String msg) {
        Settings s = sSettings;
        if (s.mDebug) {
            Log.println(priority, TAG, String.valueOf(msg));
        }
        if (s.mWriteToFile && s.mDir != null) {
            // Locking on the settings keeps lines from concurrent callers whole in the file;
            // mkdirs runs each time so a deleted folder is recreated.
            synchronized (s) {
                s.mDir.mkdirs();
                // Appends, so with setLogFileName("app") and e("x") the file app.log gains the
                // line "E x"; a write failure is logged to logcat, not thrown.
                try (FileWriter w = new FileWriter(new File(s.mDir, s.mLogFileName + ".log"), true)) {
                    w.write(level + " " + msg + "\n");
                } catch (IOException e) {
                    Log.e(TAG, "log file", e);
                }
            }
        }
    }

    public static class Settings {
        private volatile boolean mDebug = true;
        private volatile boolean mWriteToFile;
        private volatile String mLogFileName = "jlog";
        private volatile File mDir;

        public Settings setDebug(boolean debug) {
            mDebug = debug;
            return this;
        }

        public Settings writeToFile(boolean writeToFile) {
            mWriteToFile = writeToFile;
            return this;
        }

        public Settings setLogFileName(String logFileName) {
            mLogFileName = logFileName;
            return this;
        }
    }
}
