/*
 * Callback pairs through which ShopDetailsPresenter reports each request: a success method
 * receives the parsed bean, and an error method receives the exception text.
 */
package com.cyverel.ka_cn.view

import com.cyverel.baselibrary.presenter.view.BaseView
import com.cyverel.ka_cn.data.bean.AddCartBean
import com.cyverel.ka_cn.data.bean.MoneyBean
import com.cyverel.ka_cn.data.bean.ReceiveBean
import com.cyverel.ka_cn.data.bean.ShopDetailsBean
import com.cyverel.ka_cn.data.bean.ShouQuanBean
import com.cyverel.ka_cn.data.bean.UpLoadImageBean
import com.cyverel.ka_cn.data.bean.ZfbBean
import com.cyverel.ka_cn.data.bean.ZfbDefaultBean
import com.cyverel.ka_cn.data.bean.ZfbListBean

interface ShopDetailsView:BaseView {
    /**
     * Called with the parsed details while the loading indicator is still showing, because the
     * presenter hides it afterwards.
     */
    fun getDetailsSuccess( bean: ShopDetailsBean)
    fun getDetailsError(error:String)

    fun getMoneySuccess( bean: MoneyBean)
    fun getMoneyError(error:String)

    fun addCartSuccess( bean: AddCartBean)
    fun addCartError(error:String)

    fun receiveSuccess(bean: ReceiveBean)
    /**
     * Named receiverError, not receiveError. ShopDetailsPresenter.getReceive calls it under this
     * name without any loading indicator.
     */
    fun receiverError(error:String)

    fun zfbSuccess(bean: ZfbBean)
    fun zfbError(error: String)

    fun authorizationSuccess(bean: ShouQuanBean)
    fun authorizationError(error:String)

    fun zfblistSuccess(bean: ZfbListBean)
    fun zfblistError(error: String)

    /**
     * zdbDefaultSuccess pairs with zfbDefaultError. ShopDetailsPresenter.zfbDefault calls both by
     * these names, so renaming either one means changing the presenter too.
     */
    fun zdbDefaultSuccess(bean: ZfbDefaultBean)
    fun zfbDefaultError(error:String)

    fun uploadSuccess(bean: UpLoadImageBean)
    fun uploadError(error: String)
}
