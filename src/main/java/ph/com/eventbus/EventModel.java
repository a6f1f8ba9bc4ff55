package ph.com.eventbus;

/** A bus event: an id saying what happened and an optional payload. */
public class EventModel {
    private final int mEventId;
    private final Object mEventObj;

    public EventModel(int eventId, Object eventObj) {
        mEventId = eventId;
        mEventObj = eventObj;
    }

    public int getEventId() {
        return mEventId;
    }

    public Object getEventObj() {
        return mEventObj;
    }
}
