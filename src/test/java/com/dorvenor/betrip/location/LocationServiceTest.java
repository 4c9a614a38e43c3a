/*
 * LocationService hands back the last known network fix, else the GPS one, when location
 * permission is granted (the network fix with coarse permission alone), and null without it; no
 * updates stay registered.
 */
package com.dorvenor.betrip.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.location.Location;
import android.location.LocationManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;

@RunWith(RobolectricTestRunner.class)
public class LocationServiceTest {
    @Test
    public void lastKnownNetworkElseGpsFixWhenPermitted() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowLocationManager locations = shadowOf(app.getSystemService(LocationManager.class));
        // Both providers are enabled, so only the granted permissions and the last-known fixes
        // decide the result.
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location gps = new Location(LocationManager.GPS_PROVIDER);
        gps.setLatitude(37.5);
        gps.setLongitude(127.0);
        locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, gps);

        // No location permission is granted yet, so the result is null even though a GPS fix
        // exists.
        assertNull(new LocationService(app).requestLocation());

        Location network = new Location(LocationManager.NETWORK_PROVIDER);
        network.setLatitude(35.1);
        locations.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, network);
        // With coarse permission alone, the network fix (latitude 35.1) is returned rather than
        // the GPS one.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        assertEquals(35.1, new LocationService(app).requestLocation().getLatitude(), 0);

        // Once the network fix is removed and fine permission is added (coarse stays granted), the
        // GPS fix with latitude 37.5 is returned.
        locations.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, null);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        assertEquals(37.5, new LocationService(app).requestLocation().getLatitude(), 0);
        // After the three requests no update listener is left registered with the location
        // manager.
        assertTrue(locations.getLocationUpdateListeners().isEmpty());
    }
}
