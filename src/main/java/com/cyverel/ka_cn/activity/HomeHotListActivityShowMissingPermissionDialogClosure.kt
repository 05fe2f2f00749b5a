/*
 * Dialog button listener that only dismisses the dialog it belongs to; a null dialog throws.
 */
package com.cyverel.ka_cn.activity

import android.content.DialogInterface

internal object HomeHotListActivityShowMissingPermissionDialogClosure : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog!!.dismiss()
    }

}
