package ph.com.quarevex;

import com.squareup.otto.Subscribe;

import ph.com.eventbus.EventModel;
import ph.com.ixtero.BaseNetworkTask;
import ph.com.ixtero.task.FollowFeedTask;
import ph.com.landerix.NewsEntity;

/** The Follow tab: the stories of the accounts the user follows; it reloads after a sign-in (14). */
public class SnippetXFragment extends NewsListFragment {

    @Override
    protected BaseNetworkTask<NewsEntity> newsTask() {
        return new FollowFeedTask(mContext);
    }

    @Override
    protected boolean isEventBusOn() {
        return true;
    }

    @Override
    @Subscribe
    public void onMainEvent(EventModel event) {
        if (event.getEventId() == 14) {
            loadNews();
        }
    }
}
