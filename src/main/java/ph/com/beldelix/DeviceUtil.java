package ph.com.beldelix;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

import ph.com.torverix.KmApplication;

public class DeviceUtil {

    /**
     * Describes this device for the device-token request: a JSON object with the Android id, the
     * maker, model, Android release and the app version.
     */
    @SuppressLint("HardwareIds")
    public static String getPhoneInfo(Context context) {
        JSONObject info = new JSONObject();
        try {
            info.put("device_id", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
            info.put("brand", Build.BRAND);
            info.put("model", Build.MODEL);
            info.put("os", "android");
            info.put("os_version", Build.VERSION.RELEASE);
            try {
                info.put("app_version", context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
            } catch (PackageManager.NameNotFoundException e) {
                info.put("app_version", "");
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return info.toString();
    }

    /** The device's Android id; "" when it has none. */
    @SuppressLint("HardwareIds")
    public static String getDeviceId() {
        String id = Settings.Secure.getString(KmApplication.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** The device's IPv4 address on its first interface that is not loopback; "" when it has none. */
    public static String getIP(Context context) {
        try {
            for (NetworkInterface face : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(face.getInetAddresses())) {
                    if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return "";
    }
}
