package ph.com.beldelix;

/** The answer of a location permission check. */
public interface LocationPermissionCallBack {
    void hasPermission();

    void notPermission();
}
