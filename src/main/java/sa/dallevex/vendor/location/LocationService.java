package sa.dallevex.vendor.location;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

/**
 * Fetches the device's location while it runs and reports it to the listener set last. The
 * screens start and stop it by its class and set the listener on an instance of their own, so the
 * listener and the last fix are kept for the class, not for one instance.
 */
public class LocationService extends Service implements android.location.LocationListener {

    public static final String TAG = "LocationService";
    private static LocationListener listener;
    private static double latitude, longitude;

    public void setListener(LocationListener locationListener) {
        listener = locationListener;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        try {
            String provider = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                    ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
            locationManager.requestLocationUpdates(provider, 0, 0, this);
        } catch (Exception e) {
            Log.d(TAG, "Location : " + e);
            if (listener != null)
                listener.OnLocationFailure(e.getMessage());
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onLocationChanged(Location location) {
        latitude = location.getLatitude();
        longitude = location.getLongitude();
        if (listener != null)
            listener.OnLocationFetch(location);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
        if (listener != null)
            listener.OnProviderEnabled(provider);
    }

    @Override
    public void onProviderDisabled(String provider) {
        if (listener != null)
            listener.OnProviderDisabled(provider);
    }

    @Override
    public void onDestroy() {
        ((LocationManager) getSystemService(Context.LOCATION_SERVICE)).removeUpdates(this);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
