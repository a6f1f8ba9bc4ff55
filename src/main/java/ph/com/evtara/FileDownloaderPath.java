/*
 * Provides one shared directory named filedownload under the app's internal files directory, and
 * creates it with mkdirs if it is absent at construction. init replaces the shared instance using
 * the given context, while get builds it on first use from KmApplication.getContext() under a
 * class lock.
 */
package ph.com.evtara;

import android.content.Context;

import java.io.File;

import ph.com.torverix.KmApplication;

public class FileDownloaderPath {
    private static FileDownloaderPath sFileDownloaderPath;
    private File mFilePath;

    private FileDownloaderPath(Context context) {
        String path = context.getFilesDir().getAbsolutePath() + File.separator + "filedownload";
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        mFilePath = file;
    }

    /**
     * Overwrites any instance that get() already built.
     */
    public static void init(Context context) {
        sFileDownloaderPath = new FileDownloaderPath(context);
    }

    public static FileDownloaderPath get() {
        if (sFileDownloaderPath == null) {
            synchronized (FileDownloaderPath.class) {
                if (sFileDownloaderPath == null) {
                    sFileDownloaderPath = new FileDownloaderPath(KmApplication.getContext());
                }
            }
        }
        return sFileDownloaderPath;
    }

    public String getPath() {
        return mFilePath.getAbsolutePath();
    }

    public File getPathFile() {
        return mFilePath;
    }
}
