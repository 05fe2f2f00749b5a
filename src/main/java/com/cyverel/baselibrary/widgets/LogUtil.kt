/*
 * Writes error-level log entries, splitting long messages into pieces of at most 3072 characters.
 */
package com.cyverel.baselibrary.widgets

import android.util.Log

object LogUtil {
    fun e(tag: String?, msg: String?) { //信息太长,分段打印
            // A null or empty tag or message logs nothing.
            if (tag.isNullOrEmpty() || msg.isNullOrEmpty()) {
                return
            }
            var max_str_length = 1024 * 3
            var temp = ""
            if (msg.length > max_str_length) {
                temp = msg
                // For example, 7000 characters log as 3072, then 3072, then the remaining 856
                // after the loop. A message of exactly 6144 characters logs as two entries.
                while (temp.length > max_str_length) {
                    val logcontent = temp.substring(
                        0,
                        max_str_length
                    )
                    temp = temp.substring(max_str_length)
                    Log.e(
                        tag,
                        logcontent
                    )
                }
                Log.e(
                    tag,
                    temp
                )
            } else {
                Log.e(tag, msg)
            }
        }
}
