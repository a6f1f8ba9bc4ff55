package ph.com.landerix;

/** The answer to an SMS code request. */
public class AuthCodeEntity {
}
