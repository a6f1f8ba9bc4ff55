package ph.com.eventbus;

/** A bus event: an id saying what happened and an optional payload. */
public class EventModel {
    private final int mEventId;
    private final Object mEventObj;
    private final Object mEventObj2;

    public EventModel(int eventId, Object eventObj) {
        this(eventId, eventObj, null);
    }

    /** An event with a second payload, e.g. a follow's uid and its action. */
    public EventModel(int eventId, Object eventObj, Object eventObj2) {
        mEventId = eventId;
        mEventObj = eventObj;
        mEventObj2 = eventObj2;
    }

    /** An event with two payloads and a kind (e.g. a post's id, its like count and whether it was liked); no handler reads the kind. */
    public EventModel(int eventId, Object eventObj, Object eventObj2, int eventType) {
        this(eventId, eventObj, eventObj2);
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
}
