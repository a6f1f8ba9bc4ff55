package ph.com.ixtero.task;

import android.content.Context;

import java.util.Map;

import ph.com.ixtero.BaseNetworkTask;
import ph.com.landerix.NewsEmoji;
import ph.com.landerix.NewsEntity;

/**
 * Adds the reader's mood (HAPPY, MEH, SAD or ANGRY) to a story; the answer is the story's moods
 * with their new shares. A reader adds one mood per story: a second one fails with error 10004.
 */
public class NewsEmojiTask extends BaseNetworkTask<NewsEmoji> {
    private final String mNid;
    private final String mMood;

    public NewsEmojiTask(Context context, NewsEntity newsEntity, String mood) {
        super(context);
        mNid = newsEntity.getNid();
        mMood = mood;
    }

    @Override
    public int method() {
        return 1;
    }

    @Override
    public void getParams(Map<String, Object> params) {
        params.put("nid", mNid);
        params.put("mood", mMood);
    }

    @Override
    public String endPointName() {
        return "News/mood";
    }
}
