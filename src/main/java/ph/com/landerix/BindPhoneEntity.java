package ph.com.landerix;

/** Payload of the bind-phone event (33). */
public class BindPhoneEntity {
}
