/*
 * Switches the SDK's location updates on or off while its owning SdkManager is running and the SDK
 * is initialized. It first stores the choice in the configuration. It then either registers for
 * updates or unregisters the current listener and drops it.
 */
package com.aldabex.mobile.fortersdk;

import android.content.Context;

import com.aldabex.mobile.fortersdk.integrationkit.LocationChangesListener;

public class LocationRegistrationTask implements Runnable {
	public final SdkManager owner;
	public final boolean enable;
	
	public LocationRegistrationTask(SdkManager owner, boolean enable) {
		this.owner = owner;
		this.enable = enable;
	}
	
	@Override
	public void run() {
		if (!SdkManager.isRunning(owner)) {
			return;
		}
		
		AldabexSdk sdk = AldabexSdk.instance;
		boolean enable = this.enable;
		if (sdk.isInitialized()) {
			// The preference is saved before, and regardless of, the context check below.
			sdk.configuration.setShouldRegisterForLocationUpdates(enable);
			if (sdk.getContext() != null) {
				if (enable) {
					sdk.registerForLocationUpdates(sdk.getContext());
				}
				else {
					Context context = sdk.getContext();
					LocationChangesListener listener = sdk.locationListener;
					if (listener != null && context != null) {
						listener.unregisterForUpdates(context);
						// Clearing the field after unregistering means a second disable run finds
						// no listener and does nothing.
						sdk.locationListener = null;
					}
				}
			}
		}
	}
}
