/*
 * Wraps a fused location client in a process-wide singleton. showLocation requests the last known
 * location and hands it to the listener when that task succeeds.
 */
package com.cyverel.baselibrary.widgets

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location

import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.cyverel.baselibrary.presenter.view.PositionLinstener

/**
 * The singleton keeps the context from the first getInstance call, and later context arguments are
 * ignored.
 */
class LocationUtils private constructor(private val mContext: Context) {
    private var fusedLocationClient: FusedLocationProviderClient

    private var location: Location? = null

    init {
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(mContext)
    }

    /**
     * Lint's permission check is suppressed, so callers must already hold location permission.
     */
    @SuppressLint("MissingPermission")
    fun showLocation(positionListener: PositionLinstener?) {
        val locationResult = fusedLocationClient.lastLocation
        // The location can be null when none is cached, and it is passed through unchanged. A null
        // listener throws here, inside the callback.
        locationResult.addOnSuccessListener { location ->
            positionListener!!.clickLinstener(location)
        }
    }
    companion object {
        private const val TAG = "LocationUtils"

        @Volatile
        private var uniqueInstance //volatile型变量的读写操作都会直接的读写内存，从而保证可見性。
                : LocationUtils? = null

        /**
         * The outer check skips locking once the instance exists, and the inner check stops two
         * racing threads from both constructing it.
         */
        fun getInstance(context: Context): LocationUtils? {
            if (uniqueInstance == null) {
                synchronized(LocationUtils::class.java) {
                    if (uniqueInstance == null) {
                        uniqueInstance = LocationUtils(context)
                    }
                }
            }
            return uniqueInstance
        }
    }
}
