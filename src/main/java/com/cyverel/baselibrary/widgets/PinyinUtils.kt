/*
 * Maps the first non-blank character to an index letter: ASCII letters are upper-cased, others are
 * encoded in GB2312 and their two-byte code is placed among non-decreasing boundaries; blank input
 * gives "", anything outside the boundaries gives "#".
 */
package com.cyverel.baselibrary.widgets

import java.nio.charset.Charset

/** The initial letter (A-Z) of a name: Latin letters as they are, Chinese characters by their pinyin initial (GB2312 order), else "#". */
object PinyinUtils {
    private val bounds = intArrayOf(
        0xB0A1, 0xB0C5, 0xB2C1, 0xB4EE, 0xB6EA, 0xB7A2, 0xB8C1, 0xB9FE, 0xBBF7, 0xBBF7,
        0xBFA6, 0xC0AC, 0xC2E8, 0xC4C3, 0xC5B6, 0xC5BE, 0xC6DA, 0xC8BB, 0xC8F6, 0xCBFA,
        0xCDDA, 0xCDDA, 0xCDDA, 0xCEF4, 0xD1B9, 0xD4D1, 0xD7FA
    )
    private val letters = "ABCDEFGHIJKLMNOPQRSTUVWXYZ"

    @JvmStatic
    fun getAlpha(str: String?): String {
        if (str == null || str.trim().isEmpty()) return ""
        val c = str.trim()[0]
        if (c in 'a'..'z' || c in 'A'..'Z') return c.uppercaseChar().toString()
        val bytes = c.toString().toByteArray(Charset.forName("GB2312"))
        if (bytes.size < 2) return "#"
        val code = ((bytes[0].toInt() and 0xFF) shl 8) or (bytes[1].toInt() and 0xFF)
        if (code < bounds[0] || code >= bounds[26]) return "#"
        // Scanning down, the first boundary not above the code gives the letter; a boundary equal
        // to the next one is passed over, so its letter never comes back.
        for (i in 25 downTo 0) {
            if (code >= bounds[i] && bounds[i] != bounds[i + 1]) return letters[i].toString()
        }
        return "#"
    }
}
