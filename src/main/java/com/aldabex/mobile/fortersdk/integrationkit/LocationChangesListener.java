/*
 * Receives passive location updates and hands each fix to SdkManager's executor as a
 * LocationUpdateTask. Registration, callbacks and removal all go through this one listener object,
 * so unregistering must use the instance that registered.
 */
package com.aldabex.mobile.fortersdk.integrationkit;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.aldabex.mobile.fortersdk.LocationUpdateTask;
import com.aldabex.mobile.fortersdk.SdkManager;

/**
 * Passes the location provider's updates to the SDK as location events.
 */
public class LocationChangesListener implements LocationListener {

    public void registerForUpdates(Context context, Looper looper) throws SecurityException {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager != null) {
            // The passive provider only passes on fixes other apps request. Updates come at least
            // 60000 ms and 100 m apart, on the given looper. A missing location permission throws
            // SecurityException to the caller.
            manager.requestLocationUpdates(LocationManager.PASSIVE_PROVIDER, 60000L, 100F, this, looper);
        }
    }

    public void unregisterForUpdates(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager != null) {
            // Removes every update request tied to this listener; without a location service
            // nothing happens.
            manager.removeUpdates(this);
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        SdkManager manager = SdkManager.instance;
        // Fixes arriving after the manager stops are dropped.
        if (!manager.isStopped()) {
            manager.executor.execute(new LocationUpdateTask(manager, location));
        }
    }

    /**
     * The status and provider callbacks do nothing; location changes are the only signal used.
     */
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
