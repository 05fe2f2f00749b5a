/*
 * A confirmation dialog for deleting a site that forwards cancel and confirm clicks to a callback
 * and never dismisses itself. Because onCreate wires the buttons only once, the callback must be
 * set before the dialog is first shown.
 */
package com.cyverel.baselibrary.widgets

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.TextView

import com.cyverel.baselibrary.R

/**
 * 删除支付站点弹窗
 */
class DeleteSiteDialog(context: Context?) : Dialog(context!!, R.style.Dialog_Msg) {

    var cancelBtn: TextView? = null
    var confirmBtn: TextView? = null
    var onDeleteSiteClick: DeleteSiteClick? = null

    interface DeleteSiteClick {
        fun deleteCancelClick()
        fun deleteConfirmClick()
    }

    fun setOnDeleteClick(deleteClick: DeleteSiteClick) {
        onDeleteSiteClick = deleteClick
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_delete_pay_site_dialog)
        initView()
        initEvent()
    }

    private fun initEvent() {
        // When no callback is set, the buttons get no listeners and taps do nothing.
        if (onDeleteSiteClick !== null) {
            cancelBtn!!.setOnClickListener { onDeleteSiteClick!!.deleteCancelClick() }
            confirmBtn!!.setOnClickListener { onDeleteSiteClick!!.deleteConfirmClick() }
        }
    }

    private fun initView() {
        // These are the same button ids the card dialog uses, so the site layout must define them
        // too.
        cancelBtn = findViewById(R.id.delete_card_pay_cancel)
        confirmBtn = findViewById(R.id.delete_card_pay_confirm)
    }
}
