/*
 * Holds a shared AnimationDrawable that creatLoadingDialog returns and closeDialog stops. anim
 * must be assigned before either call, because both dereference it with !!.
 */
package com.cyverel.baselibrary.utils

import android.content.Context
import android.graphics.drawable.AnimationDrawable

/**
 * loading 动画Dialog
 *
 */
object LoadingDialogUtils {
    var anim: AnimationDrawable? = null

    /**
     * @param context
     * @return
     */
    fun creatLoadingDialog(context: Context): AnimationDrawable {
        return anim!!
    }

    /**
     * 关闭对话框
     */
    fun closeDialog() {
        anim!!.stop()
    }
}
