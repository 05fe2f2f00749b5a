/*
 * Reads and resets the system clipboard through BaseApplication.context, so neither method needs a
 * caller's context.
 */
package com.cyverel.baselibrary.utils

import android.content.ClipboardManager
import android.content.Context
import android.text.TextUtils

import com.cyverel.baselibrary.common.BaseApplication

/**
 * 剪切板工具类
 */
object ClipBoardUtil {
    /**
     * 获取系统剪贴板中的内容
     *
     * @return
     */
    fun paste(): String {
        // paste returns an empty string when there is no primary clip, when the clip has no items,
        // or when item 0 has null or empty text. Only item 0 is read.
        var result = ""
        val manager = BaseApplication.context
            .getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        if (!manager.hasPrimaryClip() ||
            manager.primaryClip!!.itemCount <= 0
        ) {
            return result
        }
        val addedTextFromClipboard =
            manager.primaryClip!!.getItemAt(0).text
        if (addedTextFromClipboard != null) {
            val data = addedTextFromClipboard.toString()
            if (!TextUtils.isEmpty(data)) {
                result = data
            }
        }
        return result
    }

    // 清除剪切板内容
    fun clear() {
        val manager = BaseApplication.context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        try {
            // With no primary clip, the !! throws. The exception is caught and printed, and the
            // clipboard is left unchanged.
            val clip = manager.primaryClip!!
            manager.setPrimaryClip(clip)
            manager.text = null
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
