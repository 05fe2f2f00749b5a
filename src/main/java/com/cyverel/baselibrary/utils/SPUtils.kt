package com.cyverel.baselibrary.utils

import android.content.Context

/*
 * The app's stored values (one SharedPreferences file): put a String, Int, Boolean, Long, Float
 * or string set under a key; get it back with a default of the same type.
 */
object SPUtils {

    private const val FILE_NAME = "share_data"

    private fun prefs(context: Context) = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)

    fun put(context: Context, key: String, value: Any) {
        val editor = prefs(context).edit()
        when (value) {
            is String -> editor.putString(key, value)
            is Int -> editor.putInt(key, value)
            is Boolean -> editor.putBoolean(key, value)
            is Long -> editor.putLong(key, value)
            is Float -> editor.putFloat(key, value)
            is Set<*> -> editor.putStringSet(key, value.map { it.toString() }.toSet())
            else -> editor.putString(key, value.toString())
        }
        editor.apply()
    }

    operator fun get(context: Context, key: String, defaultValue: Any): Any {
        val sp = prefs(context)
        return when (defaultValue) {
            is String -> sp.getString(key, defaultValue) ?: defaultValue
            is Int -> sp.getInt(key, defaultValue)
            is Boolean -> sp.getBoolean(key, defaultValue)
            is Long -> sp.getLong(key, defaultValue)
            is Float -> sp.getFloat(key, defaultValue)
            is Set<*> -> sp.getStringSet(key, null) ?: defaultValue
            else -> sp.getString(key, null) ?: defaultValue
        }
    }

    fun clear(context: Context) {
        prefs(context).edit().clear().apply()
    }
}
