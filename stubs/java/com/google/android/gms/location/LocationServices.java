/* Stand-in for Google Play services location (not served here): the last known location comes from the platform LocationManager (null when there is none or no permission), as the fused client answers. */
package com.google.android.gms.location;

import android.content.Context;

public final class LocationServices {
    private LocationServices() {
    }

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }
}
