package ph.com.eventbus;

/** A bus event: an id saying what happened and an optional payload. */
public class EventModel {
    private final int mEventId;
    private final Object mEventObj;
    private final Object mEventObj2;
    private final int mEventType;

    public EventModel(int eventId, Object eventObj) {
        this(eventId, eventObj, null);
    }

    /** An event with a second payload, e.g. a follow's uid and its action. */
    public EventModel(int eventId, Object eventObj, Object eventObj2) {
        this(eventId, eventObj, eventObj2, 0);
    }

    /** An event with two payloads and a kind, e.g. a post's id, its like count and whether it was liked. */
    public EventModel(int eventId, Object eventObj, Object eventObj2, int eventType) {
        mEventId = eventId;
        mEventObj = eventObj;
        mEventObj2 = eventObj2;
        mEventType = eventType;
    }

    public int getEventId() {
        return mEventId;
    }

    public Object getEventObj() {
        return mEventObj;
    }

    public Object getEventObj2() {
        return mEventObj2;
    }

    public int getEventType() {
        return mEventType;
    }
}
