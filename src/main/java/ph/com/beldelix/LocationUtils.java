package ph.com.beldelix;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import androidx.core.content.ContextCompat;

/** The device's location from the network and GPS providers, followed while location permission is granted. */
public class LocationUtils implements LocationListener {
    private static final String[] PROVIDERS = {LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER};
    private LocationManager mLocationManager;
    private volatile Location mLocation;

    public static LocationUtils getInstance() {
        return Holder.INSTANCE;
    }

    /** Starts following the location, unless it is followed already and restart is false. */
    public void initGoogleClient(Context context, boolean restart) {
        if (mLocationManager != null && !restart) {
            return;
        }
        onStop();
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        LocationManager manager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return;
        }
        for (String provider : PROVIDERS) {
            try {
                if (manager.isProviderEnabled(provider)) {
                    Location last = manager.getLastKnownLocation(provider);
                    if (last != null && (mLocation == null || last.getTime() > mLocation.getTime())) {
                        mLocation = last;
                    }
                    manager.requestLocationUpdates(provider, 60000, 100, this, Looper.getMainLooper());
                }
            } catch (SecurityException | IllegalArgumentException e) {
                // this provider needs a permission that was not granted, or does not exist
            }
        }
        mLocationManager = manager;
    }

    /** Stops following the location; the last one is kept. */
    public void onStop() {
        if (mLocationManager != null) {
            mLocationManager.removeUpdates(this);
            mLocationManager = null;
        }
    }

    /** The last location known, or null. */
    Location getLocation() {
        return mLocation;
    }

    @Override
    public void onLocationChanged(Location location) {
        mLocation = location;
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    private static class Holder {
        private static final LocationUtils INSTANCE = new LocationUtils();
    }
}
