package ph.com.ixtero;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.preference.PreferenceManager;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Collection;
import java.util.Map;
import java.util.function.BooleanSupplier;

import newsapi.NewsApiServer;
import ph.com.beldelix.AdInterstitialUtils;
import ph.com.beldelix.AdLoadH5ContentUtils;
import ph.com.beldelix.ConfigUtil;
import ph.com.manager.UrlManager;
import ph.com.manager.UserManager;

import org.robolectric.RuntimeEnvironment;

/** Starts the news API stand-in on a free loopback port and points the app's core at it. */
public class ApiTestSupport {
    public final NewsApiServer server = new NewsApiServer();
    public final Application app = RuntimeEnvironment.getApplication();
    public final String base;

    public ApiTestSupport() throws IOException {
        // Requests an earlier test left running would answer into this test's screens.
        NetworkHandler.get().finishAllTask();
        base = server.start(0);
        System.setProperty(UrlManager.PROPERTY, base);
        ConfigUtil.mPref = PreferenceManager.getDefaultSharedPreferences(app);
        ConfigUtil.mSystemNoticePref = app.getSharedPreferences("systemNotice", Context.MODE_PRIVATE);
        UrlManager.init(app);
        UserManager.init(app);
    }

    /** Runs the main looper until done holds (10 s at most). */
    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs a task with a SimpleCallback: its body, or "FAIL <code>". */
    public static String call(BaseNetworkTask<?> task) {
        String[] result = new String[1];
        task.setSimpleCallback(new SimpleCallback() {
            @Override
            public void onSuccess(String body) {
                result[0] = body;
            }

            @Override
            public void onFail(String msg, int code) {
                result[0] = "FAIL " + code;
            }
        });
        task.execute();
        await(() -> result[0] != null);
        return result[0];
    }

    /** Runs a task with a ResponseListener; the outcome is in the returned Result once done. */
    public static <T> Result<T> listen(BaseNetworkTask<T> task) {
        Result<T> r = new Result<>();
        task.execute(r);
        await(() -> r.done);
        return r;
    }

    public static class Result<T> implements INetworkTask.ResponseListener<T> {
        public java.util.List<T> list;
        public String msg;
        public int code;
        public boolean done;
        public boolean onMain;

        @Override
        public void onSuccess(java.util.List<T> list, int code) {
            this.list = list;
            finish(code);
        }

        @Override
        public void onFailed(String msg, int code) {
            this.msg = msg;
            finish(code);
        }

        private void finish(int code) {
            this.code = code;
            onMain = Looper.myLooper() == Looper.getMainLooper();
            done = true;
        }
    }

    /** Empties the ad singletons' caches and in-flight marks, as a new process has them. */
    public static void emptyAdCaches() throws ReflectiveOperationException {
        for (Object ads : new Object[]{AdInterstitialUtils.getInstance(), AdLoadH5ContentUtils.getInstance()}) {
            for (Field field : ads.getClass().getDeclaredFields()) {
                field.setAccessible(true);
                Object value = field.get(ads);
                if (value instanceof Map) {
                    ((Map<?, ?>) value).clear();
                } else if (value instanceof Collection) {
                    ((Collection<?>) value).clear();
                }
            }
        }
    }
}
