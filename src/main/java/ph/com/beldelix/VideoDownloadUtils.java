/*
 * Downloads a story video on a worker thread from ThreadManager. The bytes stream into a .part
 * file that is renamed to the final .mp4 only after the whole body has been written. Failures are
 * logged and the partial file is removed, so callers get no error and no half-written file.
 */
package ph.com.beldelix;

import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import ph.com.jlog.JLog;
import ph.com.manager.AppConfig;
import ph.com.manager.ThreadManager;

/** Saves story videos for watching offline. */
public class VideoDownloadUtils {
    /**
     * One OkHttpClient shared by all downloads, so they reuse its connection pool.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    /**
     * Downloads the video at url on a background thread to oss_video_&lt;nid&gt;.mp4 in the video
     * folder; the file appears under that name only once it is complete.
     */
    public static void downloadVideoInBackground(String url, String nid) {
        File dir = AppConfig.getOssVideoSaveSDir();
        // Checked before the thread starts, so an empty url or no video folder costs nothing.
        if (TextUtils.isEmpty(url) || dir == null) {
            return;
        }
        ThreadManager.runThread(() -> {
            File file = new File(dir, "oss_video_" + nid + ".mp4");
            // Writing to a separate name means a reader of oss_video_<nid>.mp4 never sees a
            // truncated file.
            File part = new File(dir, "oss_video_" + nid + ".part");
            try (Response response = CLIENT.newCall(new Request.Builder().url(url).build()).execute()) {
                if (!response.isSuccessful()) {
                    // A non-2xx status goes to the same catch as network errors, before any file
                    // is created.
                    throw new IOException("HTTP " + response.code());
                }
                // The folder is created only once the server has answered with success.
                dir.mkdirs();
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(part)) {
                    byte[] buffer = new byte[8192];
                    // Copies in 8 KB chunks until read returns -1 at end of stream.
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                }
                if (!part.renameTo(file)) {
                    throw new IOException("rename " + part);
                }
            } catch (IOException | RuntimeException e) {
                // Runs for IO and runtime failures alike, including a failed rename, so no .part
                // file is left behind.
                part.delete();
                JLog.e("video download " + url + " " + e);
            }
        });
    }
}
