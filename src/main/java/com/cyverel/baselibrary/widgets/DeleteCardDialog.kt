/*
 * A confirmation dialog for deleting a card that forwards cancel and confirm clicks to a callback
 * and never dismisses itself. The callback must be set before the dialog is first shown. onCreate
 * binds the buttons only once, so a callback set later is never attached.
 */
package com.cyverel.baselibrary.widgets

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.TextView

import com.cyverel.baselibrary.R

/**
 * 删除卡片弹窗
 */
class DeleteCardDialog(context: Context?) : Dialog(context!!, R.style.Dialog_Msg) {

    var cancelBtn: TextView? = null
    var confirmBtn: TextView? = null
    var onDeleteCardClick: DeleteCardClick? = null

    interface DeleteCardClick {
        fun deleteCancelClick()
        fun deleteConfirmClick()
    }

    fun setOnDeleteClick(deleteClick: DeleteCardClick) {
        onDeleteCardClick = deleteClick
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.layout_delete_pay_card_dialog)
        // The views must be looked up before initEvent dereferences them with !!.
        initView()
        initEvent()
    }

    private fun initEvent() {
        // When no callback is set, the buttons get no listeners at all and taps do nothing.
        if (onDeleteCardClick !== null) {
            cancelBtn!!.setOnClickListener { onDeleteCardClick!!.deleteCancelClick() }
            confirmBtn!!.setOnClickListener { onDeleteCardClick!!.deleteConfirmClick() }
        }
    }

    private fun initView() {
        cancelBtn = findViewById(R.id.delete_card_pay_cancel)
        confirmBtn = findViewById(R.id.delete_card_pay_confirm)
    }
}
