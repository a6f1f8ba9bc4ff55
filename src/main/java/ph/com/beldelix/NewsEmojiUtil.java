package ph.com.beldelix;

import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

import ph.com.landerix.NewsEmoji;
import ph.com.torverix.R;

/** Shows a story's moods in the mood views. */
public class NewsEmojiUtil {
    /** The moods in the order of the view arrays. */
    private static final List<String> MOODS = Arrays.asList("HAPPY", "MEH", "SAD", "ANGRY");

    /**
     * For each mood of the list, its views (same index in the three arrays, in the order HAPPY, MEH,
     * SAD, ANGRY): the name ("Happy"), the share (mood_progress), and the icon, selected when the
     * mood has a share.
     */
    public static void updateMood(List<NewsEmoji> emojis, TextView[] icons, TextView[] names, TextView[] progresses) {
        for (NewsEmoji emoji : emojis) {
            int i = MOODS.indexOf(String.valueOf(emoji.getName()).toUpperCase());
            if (i < 0) {
                continue;
            }
            names[i].setText(MOODS.get(i).charAt(0) + MOODS.get(i).substring(1).toLowerCase());
            progresses[i].setText(progresses[i].getContext().getString(R.string.mood_progress, emoji.getProgress()));
            icons[i].setSelected(emoji.getProgress() > 0);
        }
    }
}
