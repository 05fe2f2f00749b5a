/*
 * Builds and submits one "app/location" event from a device Location. The remote "app/location"
 * config decides whether to send at all, and its EventKeyFilter decides which keys to leave out.
 * Coordinates, an optional reverse-geocoded address and a mock-location flag are written into the
 * event, and then populate adds the remaining fields. Errors are reported through SdkManager, and
 * the event is still submitted with whatever was collected.
 */
package com.aldabex.mobile.fortersdk;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Build;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class LocationEventTask implements Runnable {

    public final Context context;
    public final Location location;

    public LocationEventTask(final Context context,
                             final Location location) {
        this.context = context;
        this.location = location;
    }

    @Override
    public void run() {
        final LocationEvent locationEvent = new LocationEvent(System.currentTimeMillis());
        boolean shouldSend = true;
        final Context context = this.context;
        final Location location = this.location;
        try {
            final FeatureConfig config = RemoteConfig.findConfig("app/location");
            final EventKeyFilter filter = new EventKeyFilter(config);
            // Sending is skipped when a config exists and its priority is not a server error code;
            // with no config, the event is sent with the default keys.
            if (config != null && !ConfigUtils.isServerErrorCode(config.priority)) shouldSend = false;
            else {
                // A null location still produces an event, but with none of these keys and without
                // calling populate.
                if (location != null) {
                    try {
                        if (!filter.otherKeys.contains("longitude"))
                            locationEvent.data.put("longitude", Double.toString(location.getLongitude()));
                        if (!filter.otherKeys.contains("latitude"))
                            locationEvent.data.put("latitude", Double.toString(location.getLatitude()));

                        String city = null;
                        String country = null;
                        String zipcode = null;
                        String argThoroughFare = null;
                        String argSubThoroughFare = null;

                        // Reverse geocoding asks for at most one address; an IOException or an
                        // empty result leaves all five address parts null.
                        if (!filter.otherKeys.contains("geocodeing")) {
                            try {
                                Geocoder geocoder = new Geocoder(context, Locale.getDefault());
                                List<Address> addresses = geocoder.getFromLocation(
                                        location.getLatitude(), location.getLongitude(), 1);
                                if (!CryptoUtils.isEmpty(addresses)) {
                                    Address address = addresses.get(0);
                                    if (address != null) {
                                        city = address.getLocality();
                                        country = address.getCountryName();
                                        zipcode = address.getPostalCode();
                                        argThoroughFare = address.getThoroughfare();
                                        argSubThoroughFare = address.getSubThoroughfare();
                                    }
                                }
                            } catch (IOException e) {
                                // Address fields stay null
                            }
                        }
                        if (!filter.otherKeys.contains("isMocked")) {

                            // Below API 18 the value is "UNKNOWN". From API 18 it starts as
                            // "FAILURE" and becomes "true" or "false" if the query succeeds, using
                            // isMock from API 31 and isFromMockProvider before that.
                            String val = Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2 ? "UNKNOWN" : "FAILURE";
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                                try {
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                                        val = Boolean.toString(location.isMock());
                                    else
                                        val = Boolean.toString(location.isFromMockProvider());
                                } catch (Throwable t) {
                                    // Value stays "FAILURE"
                                }
                            }
                            locationEvent.data.put("isMocked", val);
                        }
                        // org.json removes a key that is put with null, so an unknown city,
                        // country or zipcode leaves that key absent rather than null.
                        if (!filter.otherKeys.contains("city"))
                            locationEvent.data.put("city", city);
                        if (!filter.otherKeys.contains("country"))
                            locationEvent.data.put("country", country);
                        if (!filter.otherKeys.contains("zipcode"))
                            locationEvent.data.put("zipcode", zipcode);
                        // Null parts are formatted as the text "null", so with no geocoded street
                        // this becomes "null|null".
                        if (!filter.otherKeys.contains("additionalInfo"))
                            locationEvent.data.put("additionalInfo", String.format(Locale.ENGLISH, "%s|%s",
                                    argThoroughFare, argSubThoroughFare));

                        locationEvent.populate(filter, context);

                    } catch (Throwable e) {
                        // The failure is reported, but the event is still submitted below with the
                        // keys set so far.
                        SdkManager.instance.trackEvent("AldabexClient::onLocationChanged() failed with exception: " + e);

                    }
                }
            }
        } catch (final Throwable t) {
            final String message = String.format("Failed generating event %s",
                    "app/location");
            SdkManager.instance.trackEventWithValue(message, t.toString());
        }

        if (shouldSend) {
            SdkManager.instance.submitEvent(locationEvent);
        }
    }
}
