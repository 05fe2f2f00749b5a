/*
 * Runnable that passes one location fix to the SDK's updateLocation, but only while its owning
 * SdkManager still reports running.
 */
package com.aldabex.mobile.fortersdk;

import android.location.Location;

public class LocationUpdateTask implements Runnable {
	public final SdkManager owner;
	public final Location location;
	
	public LocationUpdateTask(SdkManager owner, Location location) {
		this.owner = owner;
		this.location = location;
	}
	
	@Override
	public void run() {
		if (!SdkManager.isRunning(owner)) {
			return;
		}
		
		AldabexSdk.instance.updateLocation(location);
	}

}
