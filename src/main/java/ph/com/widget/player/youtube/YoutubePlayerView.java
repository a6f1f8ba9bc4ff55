/*
 * Embeds a YouTube video. initialize loads an HTML page with the video id inserted, and that page
 * builds an iframe API player and sends each player event through a JavaScript interface as an
 * event name and a string value. Bridge posts those calls to a main-thread handler, where dispatch
 * records the state and calls the listener. Control goes the other way through evaluateJavascript,
 * and the page ignores these requests until the player exists. initialize must run before the
 * control methods, and onDestroy clears the listeners, pending posts and the page.
 */
package ph.com.widget.player.youtube;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import org.json.JSONObject;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Plays a YouTube video in a web view through the YouTube iframe player API. The page reports the
 * player's events through a script bridge; they reach the listener on the main thread.
 */
public class YoutubePlayerView extends WebView {

    /** The player states the iframe API reports. */
    public enum STATE {
        UNSTARTED, ENDED, PLAYING, PAUSED, BUFFERING, CUED
    }

    /** Told of the player's events. */
    public interface YouTubeListener {
        void onReady();

        void onStateChange(STATE state);

        void onPlaybackQualityChange(String playbackQuality);

        void onPlaybackRateChange(String playbackRate);

        void onApiChange(String error);

        void onCurrentSecond(double second);

        void onDuration(double duration);

        void logs(String log);

        void onError(String error);
    }

    /** Told when the player enters and leaves full screen. */
    public interface OnFullScreenListener {
        void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback);

        void onHideCustomView();
    }

    /**
     * Captures the 11 characters after a short-link host, a v query parameter, or an /embed/, /v/
     * or /shorts/ path. For example, watch?v=AbCdEfGhIjK&t=5 yields AbCdEfGhIjK.
     */
    private static final Pattern VIDEO_ID = Pattern.compile("(?:youtu\\.be/|[?&]v=|/embed/|/v/|/shorts/)([A-Za-z0-9_-]{11})");

    /**
     * The page's send turns every value into a string, with null or undefined as empty, so the
     * bridge always gets two strings. call runs a player method only once the player exists and
     * has that method. Entering state 1 (playing) also sends the duration, and a one-second
     * interval sends the current time only while the state is 1.
     */
    private static final String PAGE = "<!DOCTYPE html><html><head>"
            + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
            + "<style>html,body{margin:0;height:100%;background:#000}</style></head>"
            + "<body><div id=\"player\"></div>"
            + "<script src=\"https://www.youtube.com/iframe_api\"></script><script>"
            + "var player;"
            + "function send(e,v){YoutubeBridge.send(e,v==null?'':String(v));}"
            + "function call(f,a){if(player&&player[f])player[f].apply(player,a||[]);}"
            + "function onYouTubeIframeAPIReady(){player=new YT.Player('player',{width:'100%',height:'100%',"
            + "videoId:%VIDEO_ID%,playerVars:{playsinline:1,rel:0},events:{"
            + "onReady:function(){send('ready');},"
            + "onStateChange:function(e){send('state',e.data);if(e.data==1)send('duration',player.getDuration());},"
            + "onPlaybackQualityChange:function(e){send('quality',e.data);},"
            + "onPlaybackRateChange:function(e){send('rate',e.data);},"
            + "onApiChange:function(){send('api');},"
            + "onError:function(e){send('error',e.data);}}});"
            + "setInterval(function(){if(player&&player.getPlayerState&&player.getPlayerState()==1)"
            + "send('second',player.getCurrentTime());},1000);}"
            + "</script></body></html>";

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private STATE mPlayerState = STATE.UNSTARTED;
    private YouTubeListener mListener;
    private OnFullScreenListener mOnFullScreenListener;

    public YoutubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Makes the player 16:9 at the screen's width. */
    public void setAutoPlayerHeight(Context context) {
        ViewGroup.LayoutParams params = getLayoutParams();
        // Integer math at the screen's width: a 1080 px wide screen gives 9720 / 16 = 607 px. This
        // needs the view to already have layout params, which it gets when inflated into a parent.
        params.height = context.getResources().getDisplayMetrics().widthPixels * 9 / 16;
        setLayoutParams(params);
    }

    /** Returns the video id in a YouTube watch, short or embed URL, else the text as given. */
    public static String parseIDfromVideoUrl(String videoUrl) {
        Matcher matcher = VIDEO_ID.matcher(videoUrl);
        return matcher.find() ? matcher.group(1) : videoUrl;
    }

    /** Loads the player page for the video; the listener hears its events from then on. */
    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public void initialize(String videoId, YouTubeListener listener) {
        mListener = listener;
        mPlayerState = STATE.UNSTARTED;
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setMediaPlaybackRequiresUserGesture(false);
        // Added before the page loads so the page's scripts find it under the name that send in
        // PAGE and onDestroy both use.
        addJavascriptInterface(new Bridge(), "YoutubeBridge");
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                if (mOnFullScreenListener != null) {
                    mOnFullScreenListener.onShowCustomView(view, callback);
                }
            }

            @Override
            public void onHideCustomView() {
                if (mOnFullScreenListener != null) {
                    mOnFullScreenListener.onHideCustomView();
                }
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage message) {
                // Console messages go to the listener's logs, and returning true marks them as
                // handled.
                if (mListener != null) {
                    mListener.logs(message.message());
                }
                return true;
            }
        });
        // JSONObject.quote adds quotes and escapes, so the page gets a valid JavaScript string
        // literal whatever text the id holds.
        String page = PAGE.replace("%VIDEO_ID%", JSONObject.quote(videoId));
        // The page is loaded under a YouTube base URL, with no history URL.
        loadDataWithBaseURL("https://www.youtube.com", page, "text/html", "utf-8", null);
    }

    public void setmOnFullScreenListener(OnFullScreenListener listener) {
        mOnFullScreenListener = listener;
    }

    /** The last state the player reported. */
    public STATE getPlayerState() {
        return mPlayerState;
    }

    public void play() {
        // The inner quotes make the method name a string literal for the page's call(f,a).
        call("'playVideo'");
    }

    public void pause() {
        call("'pauseVideo'");
    }

    public void stop() {
        call("'stopVideo'");
    }

    public void seekToMillis(int millis) {
        // The player seeks in seconds, so 1500 ms becomes call('seekTo',[1.5,true]).
        call("'seekTo',[" + millis / 1000.0 + ",true]");
    }

    /** Drops the listener and the page; the view is not used after this. */
    public void onDestroy() {
        mListener = null;
        mOnFullScreenListener = null;
        // Drops events from the page that are still queued, so none of them is handled during
        // teardown.
        mHandler.removeCallbacksAndMessages(null);
        removeJavascriptInterface("YoutubeBridge");
        stopLoading();
        destroy();
    }

    private void call(String args) {
        evaluateJavascript("call(" + args + ")", null);
    }

    /** Takes the page's events on the script thread and hands them to the main thread. */
    private class Bridge {

        @JavascriptInterface
        public void send(String event, String value) {
            mHandler.post(() -> dispatch(event, value));
        }
    }

    private void dispatch(String event, String value) {
        // Events that arrive after the listener is cleared are dropped.
        if (mListener == null) {
            return;
        }
        switch (event) {
            case "ready":
                mListener.onReady();
                break;
            case "state":
                // The state is stored before the listener runs, so getPlayerState inside
                // onStateChange already returns the new state.
                mPlayerState = toState(value);
                mListener.onStateChange(mPlayerState);
                break;
            case "quality":
                mListener.onPlaybackQualityChange(value);
                break;
            case "rate":
                mListener.onPlaybackRateChange(value);
                break;
            case "api":
                // The page's api event carries no value, so this is always the empty string.
                mListener.onApiChange(value);
                break;
            case "second":
                // The page sends getCurrentTime's number in its String form, such as 12.345, which
                // parseDouble reads back.
                mListener.onCurrentSecond(Double.parseDouble(value));
                break;
            case "duration":
                mListener.onDuration(Double.parseDouble(value));
                break;
            // From this page only 'error' reaches here, and its value is the iframe API's error
            // code as text.
            default:
                mListener.onError(value);
                break;
        }
    }

    /** Maps the iframe API's state numbers (-1, 0, 1, 2, 3, 5). */
    private static STATE toState(String value) {
        // -1 and any text not listed here, an empty string included, map to UNSTARTED.
        switch (value) {
            case "0":
                return STATE.ENDED;
            case "1":
                return STATE.PLAYING;
            case "2":
                return STATE.PAUSED;
            case "3":
                return STATE.BUFFERING;
            case "5":
                return STATE.CUED;
            default:
                return STATE.UNSTARTED;
        }
    }
}
