/*
 * Pairs a list fetch, a delete and a default-setting request on bill addresses with callbacks. All
 * three successes receive BillAddressBean, while errors arrive as strings.
 */
package com.cyverel.module_my.view

import com.cyverel.baselibrary.presenter.view.BaseView
import com.cyverel.module_my.data.bean.BillAddressBean

interface PayMangerView : BaseView {
    fun getBillAddrssListError(error : String)
    fun getBillAddressListSuccess(bean: BillAddressBean)
    fun getBillAddrssDeleteAddressError(error : String)
    fun getBillAddressDeleteAddressSuccess(bean: BillAddressBean)
    fun getBillAddrssDefaultAddressError(error : String)
    fun getBillAddressDefaultAddressSuccess(bean: BillAddressBean)
}
