/*
 * Shows a dialog of four tappable text rows that forward preview, re-upload, delete and cancel to
 * a listener. onCreate inflates the layout, binds the rows, then attaches the handlers. The dialog
 * never dismisses itself, so the listener decides what each tap does.
 */
package com.cyverel.baselibrary.widgets

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.TextView
import com.cyverel.baselibrary.R

class UploadImageDialog(context: Context?) : Dialog(context!!, R.style.Dialog_Msg) {
    lateinit var tvOne: TextView
    lateinit var tvTwo: TextView
    lateinit var tvThree: TextView
    lateinit var tvFour: TextView
    /**
     * Must be set before any row is tapped, because every handler dereferences it with !!.
     */
    var uploadClickListener: onUploadClickListener? = null

    interface onUploadClickListener {
        fun onPreviewClick()
        fun onReUploadClick()
        fun onDeleteClick()
        fun onCancelClick()
    }

    fun setUploadClickListeners(uploadClickListener: onUploadClickListener) {
        this.uploadClickListener = uploadClickListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_upload_dialog)
        // Fills the lateinit row fields that onClick reads, so it must come first.
        initView()
        setCanceledOnTouchOutside(false)
        onClick()
    }

    private fun onClick() {
        tvOne.setOnClickListener {
            uploadClickListener!!.onPreviewClick()
        }
        tvTwo.setOnClickListener {
            uploadClickListener!!.onReUploadClick()
        }
        tvThree.setOnClickListener {
            uploadClickListener!!.onDeleteClick()
        }
        tvFour.setOnClickListener {
            uploadClickListener!!.onCancelClick()
        }
    }

    private fun initView() {
        tvOne = findViewById(R.id.upload_one_click)
        tvTwo = findViewById(R.id.upload_two_click)
        tvThree = findViewById(R.id.upload_three_click)
        tvFour = findViewById(R.id.upload_four_click)
    }
}
