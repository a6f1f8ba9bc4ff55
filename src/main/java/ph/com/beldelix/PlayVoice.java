package ph.com.beldelix;

import android.content.Context;
import android.media.MediaPlayer;

import ph.com.torverix.R;

/** Plays the app's short sound when coins are earned. */
public class PlayVoice {

    public static void playVoice(Context context) {
        MediaPlayer player = MediaPlayer.create(context, R.raw.notification_sound);
        if (player != null) {
            player.setOnCompletionListener(MediaPlayer::release);
            player.start();
        }
    }
}
