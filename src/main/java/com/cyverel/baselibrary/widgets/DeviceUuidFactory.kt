/*
 * Produces one device UUID per process: the first getInstance reads a UUID saved in private
 * preferences, or else derives one from ANDROID_ID (random when that is empty), saves it and keeps
 * it in deviceUuid for later calls.
 */
package com.cyverel.baselibrary.widgets

import android.content.Context
import android.provider.Settings
import java.util.UUID

/** A stable id for this device: from ANDROID_ID when there is one, else a random one kept in preferences. */
class DeviceUuidFactory private constructor(context: Context) {

    val deviceUuid: UUID

    init {
        val prefs = context.getSharedPreferences("device_id.xml", Context.MODE_PRIVATE)
        val kept = prefs.getString("device_id", null)
        // A saved value wins, so later runs return it even if ANDROID_ID changes.
        if (kept != null) {
            deviceUuid = UUID.fromString(kept)
        } else {
            val androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
            deviceUuid = if (androidId.isNullOrEmpty()) UUID.randomUUID() else UUID.nameUUIDFromBytes(androidId.toByteArray())
            prefs.edit().putString("device_id", deviceUuid.toString()).apply()
        }
    }

    companion object {
        private var instance: DeviceUuidFactory? = null

        @Synchronized
        fun getInstance(context: Context): DeviceUuidFactory {
            if (instance == null) instance = DeviceUuidFactory(context.applicationContext)
            return instance!!
        }
    }
}
