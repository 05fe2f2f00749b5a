/*
 * Submits an "app/location" event for when the location can't be read, using fixed values instead
 * of real data. It writes "-99" for both coordinates, "NO_PERMISSION" as additional info and "N/A"
 * for isMocked, each unless filtered out, and then populate adds the rest.
 */
package com.aldabex.mobile.fortersdk;

import android.content.Context;

public class NoPermissionLocationTask implements Runnable {

    public final Context context;

    public NoPermissionLocationTask(final Context context) {
        this.context = context;
    }
    @Override
    public void run() {
        final LocationEvent locationEvent = new LocationEvent(System.currentTimeMillis());
        boolean shouldSend = true;
        final Context context = this.context;
        try {
            final FeatureConfig config = RemoteConfig.findConfig("app/location");
            final EventKeyFilter filter = new EventKeyFilter(config);
            // Sends only when there is no config or the config has no priority; otherwise nothing
            // is submitted.
            if (config == null || !config.hasPriority()) {
                if (!filter.otherKeys.contains("longitude"))
                    locationEvent.data.put("longitude", "-99");
                if (!filter.otherKeys.contains("latitude"))
                    locationEvent.data.put("latitude", "-99");
                if (!filter.otherKeys.contains("additionalInfo"))
                    locationEvent.data.put("additionalInfo", "NO_PERMISSION");
                if (!filter.otherKeys.contains("isMocked"))
                    locationEvent.data.put("isMocked", "N/A");

                locationEvent.populate(filter, context);
            } else shouldSend = false;
        } catch (final Throwable t) {
            // The exception is reported, but shouldSend stays true, so a partly filled event is
            // still submitted.
            final String message = String.format("Failed generating event %s's no permission event",
                    "app/location");
            SdkManager.instance.trackEventWithValue(message, t.toString());
        }

        if (shouldSend) {
            SdkManager.instance.submitEvent(locationEvent);
        }
    }
}
