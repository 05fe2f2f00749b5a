package com.cyverel.baselibrary.widgets

import android.content.Context
import com.cyverel.baselibrary.R

/** The country-code list the phone screens offer (res/raw/country.json), as JSON text. */
object CountryUtil {
    fun getCountryData(context: Context): String {
        return context.resources.openRawResource(R.raw.country).bufferedReader(Charsets.UTF_8).use { it.readText() }
    }
}
