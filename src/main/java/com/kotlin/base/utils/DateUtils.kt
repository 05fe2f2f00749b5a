package com.kotlin.base.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Date text for requests: now in a format, and a date text as a ten-digit (seconds) timestamp. */
object DateUtils {
    const val FORMAT_LONG_CN = "yyyy年MM月dd日 HH时mm分ss秒"
    const val datePattern = "yyyy-MM-dd HH:mm:ss"

    fun getNow(format: String): String = format(Date(), format)

    fun format(date: Date, pattern: String): String = SimpleDateFormat(pattern, Locale.getDefault()).format(date)

    fun getToTen(time: String): String {
        val date = SimpleDateFormat(FORMAT_LONG_CN, Locale.getDefault()).parse(time) ?: return ""
        return (date.time / 1000).toString()
    }
}
