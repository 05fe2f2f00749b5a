/*
 * Holds one loading dialog. create must run before start or stop, because both dereference
 * loadingDialog with !! and throw while it is null.
 */
package com.cyverel.baselibrary.widgets

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout

import com.cyverel.baselibrary.R

class LoadingDialogUtil {
    var loadingDialog: Dialog? = null
    private var anim: AnimationDrawable? = null
    private var imageView: ImageView? = null
    /**
     * Each call replaces the stored dialog, so stop only dismisses the most recently created one.
     */
    fun create(context: Context) {
        val view =
            LayoutInflater.from(context)
                .inflate(R.layout.loading_dialog,null)
        loadingDialog = Dialog(context, R.style.DialogStyle)
        // Back press cancels the dialog, but taps outside it do not.
        loadingDialog!!.setCancelable(true)
        loadingDialog!!.setCanceledOnTouchOutside(false)
        loadingDialog!!.setContentView(view, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
        val window = loadingDialog!!.window
        window!!.attributes.gravity = Gravity.CENTER
        // A dim amount of 0 leaves the screen behind the dialog undarkened.
        loadingDialog!!.window!!.attributes.dimAmount = 0.0f
    }

    fun start() {
        loadingDialog!!.show()
    }

    fun stop() {
        loadingDialog!!.dismiss()
    }
}
