package ph.com.eventbus;

/** Payload of event 2: a new global config (API address, update info) has been stored. */
public class AppUpdateEvent {
}
