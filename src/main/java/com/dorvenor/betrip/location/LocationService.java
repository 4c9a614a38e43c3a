/*
 * Obtains a one-off device location from the platform LocationManager, using the context given to
 * the constructor, which runs the lookup at once. requestLocation prefers the network provider and
 * falls back to GPS only when no location has been found. For each provider it tries, it registers
 * this object for updates and reads that provider's last known fix into location, latitude and
 * longitude, and the updates are removed again once read. The listener callbacks are empty, so the
 * fields hold only what the lookups read.
 */
package com.dorvenor.betrip.location;

import android.Manifest;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import androidx.core.content.ContextCompat;

public class LocationService extends Service implements LocationListener {
    private final Context context;
    protected LocationManager locationManager;
    /**
     * Last fix read by requestLocation; latitude and longitude copy it and stay 0.0 until a fix is
     * found.
     */
    Location location;
    double latitude;
    double longitude;

    public LocationService(Context context) {
        this.context = context;
        requestLocation();
    }

    public Location requestLocation() {
        try {
            locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            boolean isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            boolean isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            if (isGPSEnabled || isNetworkEnabled) {
                int accessFineLocationResult = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
                int accessCoarseLocationResult = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION);
                // Fine or coarse permission must be granted: the network provider needs only
                // coarse, GPS needs fine. If both are missing, the method returns null before
                // registering anything, even when an earlier call stored a location.
                if (accessFineLocationResult != PackageManager.PERMISSION_GRANTED && accessCoarseLocationResult != PackageManager.PERMISSION_GRANTED) return null;

                if(isNetworkEnabled) {
                    // 60000 ms and 10 m are the minimum time and distance between updates.
                    // getLastKnownLocation can return null when the provider has no cached fix.
                    locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 60000, 10, this);
                    if (locationManager != null) {
                        location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                        if (location != null) {
                            latitude = location.getLatitude();
                            longitude = location.getLongitude();
                        }
                    }
                }

                // GPS is tried only when location is still null, which includes the case where the
                // network provider is disabled, and fine permission is granted. A location kept
                // from an earlier call also skips GPS.
                if (isGPSEnabled && location == null && accessFineLocationResult == PackageManager.PERMISSION_GRANTED) {
                    locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,60000,10, this);
                    if (locationManager != null) {
                        location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                        if (location != null) {
                            latitude = location.getLatitude();
                            longitude = location.getLongitude();
                        }
                    }
                }
                // A one-off lookup: no updates stay registered after the fixes are read.
                locationManager.removeUpdates(this);
            }
        } catch (Exception e) {
            Log.d("@@@", "" + e.toString());
        }
        // Null when both providers are disabled and no earlier call set location.
        return location;
    }

    @Override
    public IBinder onBind(Intent intent) { return null; }

    @Override
    public void onLocationChanged(Location location) { }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) { }

    @Override
    public void onProviderEnabled(String provider) { }

    @Override
    public void onProviderDisabled(String provider) { }

}
