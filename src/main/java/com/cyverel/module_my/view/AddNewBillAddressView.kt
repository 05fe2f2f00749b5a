/*
 * The add-or-edit result and the edit-detail fetch both deliver BillAddressDetailBean on success,
 * and each has its own string error callback.
 */
package com.cyverel.module_my.view

import com.cyverel.baselibrary.presenter.view.BaseView
import com.cyverel.module_my.data.bean.BillAddressDetailBean

interface AddNewBillAddressView : BaseView {
    fun getAddOrEditSuccess(bean: BillAddressDetailBean)
    fun getAddOrEditError(error : String)
    fun getEditDetailSuccess(bean: BillAddressDetailBean)
    fun getEditDetailError(error : String)

}
