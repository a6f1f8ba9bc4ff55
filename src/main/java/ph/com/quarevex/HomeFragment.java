package ph.com.quarevex;

import com.squareup.otto.Subscribe;

import ph.com.eventbus.BusProvider;
import ph.com.eventbus.EventModel;
import ph.com.ixtero.BaseNetworkTask;
import ph.com.ixtero.task.NewsListTask;
import ph.com.landerix.NewsEntity;

/** The main news feed. Event 4 (a repeat tap on its tab) reloads it; 106 tells that a load ended. */
public class HomeFragment extends NewsListFragment {

    @Override
    protected BaseNetworkTask<NewsEntity> newsTask() {
        return new NewsListTask(mContext);
    }

    @Override
    protected void onLoaded() {
        BusProvider.getInstance().post(new EventModel(106, ""));
    }

    @Override
    protected boolean isEventBusOn() {
        return true;
    }

    @Override
    @Subscribe
    public void onMainEvent(EventModel event) {
        if (event.getEventId() == 4) {
            loadNews();
        }
    }
}
