/*
 * Defines the callback pairs a view implements to learn the result of each network request: a
 * success method takes the parsed response, and a matching error method takes a message string. It
 * repeats every ShopDetailsView callback except the details pair, with the same names and
 * parameter types, covering money, cart, discount, zfb account and upload results. It also adds
 * pairs for goods comments, shop messages, account checks, history and TikTok info.
 */
package com.cyverel.ka_cn.view

import com.alibaba.fastjson.JSONObject
import com.cyverel.baselibrary.presenter.view.BaseView
import com.cyverel.ka_cn.data.bean.AddCartBean
import com.cyverel.ka_cn.data.bean.CheckAcountBean
import com.cyverel.ka_cn.data.bean.HistoryAccountBean
import com.cyverel.ka_cn.data.bean.HomeHotListBean
import com.cyverel.ka_cn.data.bean.MoneyBean
import com.cyverel.ka_cn.data.bean.ReceiveBean
import com.cyverel.ka_cn.data.bean.ShouQuanBean
import com.cyverel.ka_cn.data.bean.TikTokBean
import com.cyverel.ka_cn.data.bean.UpLoadImageBean
import com.cyverel.ka_cn.data.bean.ZfbBean
import com.cyverel.ka_cn.data.bean.ZfbDefaultBean
import com.cyverel.ka_cn.data.bean.ZfbListBean

interface HotListView:BaseView {
    /**
     * Unlike the other success callbacks, this one receives an untyped fastjson JSONObject, so the
     * implementer reads fields by key rather than from a bean.
     */
    fun getGoodsDefaultCommentSuccess(any: JSONObject)
    fun getGoodsDefaultCommentError(error: String)
    fun uploadSuccess(bean: UpLoadImageBean)
    fun uploadError(error: String)
    fun getShopMsgSuccess(bean: HomeHotListBean)
    fun getShopMsgError(error:String)
    fun getMoneySuccess( bean: MoneyBean)
    fun getMoneyError(error:String)
    fun addCartSuccess( bean: AddCartBean)
    fun addCartError(error:String)

    fun receiveSuccess(bean: ReceiveBean)
    fun receiverError(error: String)

    fun zfbSuccess(bean: ZfbBean)
    fun zfbError(error: String)

    fun authorizationSuccess(bean: ShouQuanBean)
    fun authorizationError(error:String)

    fun zfblistSuccess(bean: ZfbListBean)
    fun zfblistError(error: String)

    fun zdbDefaultSuccess(bean: ZfbDefaultBean)
    fun zfbDefaultError(error:String)
    /**
     * The error form's parameter is named t but still carries a message string, like every other
     * error callback.
     */
    fun checkAccountNewSuccess(t: CheckAcountBean)
    fun checkAccountNewError(t: String)
    fun getHistorySuccess(bean: HistoryAccountBean)
    fun getHistoryError(error:String)

    fun getTikTokInfoSuccess(bean: TikTokBean)
    fun getTikTokInfoError(error: String)

}
