// Stand-in for Google Play services location (FusedLocationProviderClient): the last known
// location from the platform LocationManager (network, then GPS), or null without one or
// without permission.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import com.google.android.gms.tasks.Task;

public class FusedLocationProviderClient {
    private final Context context;

    FusedLocationProviderClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public Task<Location> getLastLocation() {
        Location found = null;
        try {
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (lm != null) {
                found = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                if (found == null) found = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            }
        } catch (SecurityException | IllegalArgumentException e) {
            found = null;
        }
        return new Task<>(found);
    }
}
