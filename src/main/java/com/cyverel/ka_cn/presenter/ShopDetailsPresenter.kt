/*
 * Issues one GoodsApi request per method and reports the outcome to the attached ShopDetailsView
 * through mView. mView is the only state the methods share, so the view must be set before any
 * call. Every method builds its call from RetrofitFactory.instance and hands it, with a
 * BaseSubscriber, to execute. onNext then calls the view's matching success callback, and onError
 * calls the matching error callback. All methods except getReceive show the loading indicator
 * first and hide it on both outcomes, so a failed request does not leave it on screen. Errors
 * reach the view only as the Throwable's text.
 */
package com.cyverel.ka_cn.presenter

import com.cyverel.baselibrary.data.net.RetrofitFactory
import com.cyverel.baselibrary.ext.execute
import com.cyverel.baselibrary.presenter.BasePresenter
import com.cyverel.baselibrary.rx.BaseSubscriber
import com.cyverel.ka_cn.data.api.GoodsApi
import com.cyverel.ka_cn.data.bean.AddCartBean
import com.cyverel.ka_cn.data.bean.MoneyBean
import com.cyverel.ka_cn.data.bean.ReceiveBean
import com.cyverel.ka_cn.data.bean.ShopDetailsBean
import com.cyverel.ka_cn.data.bean.ShouQuanBean
import com.cyverel.ka_cn.data.bean.UpLoadImageBean
import com.cyverel.ka_cn.data.bean.ZfbBean
import com.cyverel.ka_cn.data.bean.ZfbDefaultBean
import com.cyverel.ka_cn.data.bean.ZfbListBean
import com.cyverel.ka_cn.view.ShopDetailsView

class ShopDetailsPresenter : BasePresenter<ShopDetailsView>() {
    /**
     * Here the view gets the details or the error before hideLoading, the reverse of the other
     * methods, so its callback runs while the indicator is still showing.
     */
    fun getShopDetails( goodsId:String) {
        mView.showLoading()
        // The !! throws NullPointerException when RetrofitFactory.instance is null; goodsId is
        // passed to shopDetails unchanged.
        execute(RetrofitFactory.instance!!.create(GoodsApi::class.java).shopDetails( goodsId),
                object : BaseSubscriber<ShopDetailsBean>(mView) {
                    override fun onNext(t: ShopDetailsBean) {
                        mView.getDetailsSuccess(t)
                        mView.hideLoading()
                    }

                    // e is nullable, and Kotlin's toString on a null reference yields "null", so
                    // the view always receives a non-null string.
                    override fun onError(e: Throwable?) {
                        mView.getDetailsError(e.toString())
                        mView.hideLoading()
                    }
                })
    }

    /**
     * The goods id and the quantity are both strings, and this method does no parsing or checking
     * of number before sending it to money.
     */
    fun getMoney( goodsId:String , number:String ) {
        mView.showLoading()
        execute(RetrofitFactory.instance!!.create(GoodsApi::class.java).money( goodsId,number ),
                object : BaseSubscriber<MoneyBean>(mView) {
                    override fun onNext(t: MoneyBean) {
                        mView.hideLoading()
                        mView.getMoneySuccess(t)
                    }

                    override fun onError(e: Throwable?) {
                        mView.hideLoading()
                        mView.getMoneyError(e.toString())
                    }
                })
    }

    /**
     * goodsId, number and goodsInput are forwarded to addCart in that order without checks, and
     * the AddCartBean reply goes to addCartSuccess.
     */
    fun getAddCart( goodsId:String , number:String ,goodsInput:String ) {
        mView.showLoading()
        execute(RetrofitFactory.instance!!.create(GoodsApi::class.java).addCart( goodsId,number,goodsInput ),
                object : BaseSubscriber<AddCartBean>(mView) {
                    override fun onNext(t: AddCartBean) {
                        mView.hideLoading()
                        mView.addCartSuccess(t)
                    }

                    override fun onError(e: Throwable?) {
                        mView.hideLoading()
                        mView.addCartError(e.toString())
                    }
                })
    }

    /**
     * This is the only method that neither shows nor hides the loading indicator, so the view gets
     * no progress feedback for this request.
     */
    fun getReceive(bonusId: String){
        execute(RetrofitFactory.instance!!.create(GoodsApi::class.java).receive_discount(bonusId),
                object :BaseSubscriber<ReceiveBean>(mView){
                    override fun onNext(t: ReceiveBean) {
                        mView.receiveSuccess(t)
                    }

                    override fun onError(e: Throwable?) {
                        mView.receiverError(e.toString())
                    }

                })
    }

    /**
     * Takes no input, and the zfb_id response arrives at the view as a ZfbBean through zfbSuccess.
     */
    fun appid(){
        mView.showLoading()
        execute(RetrofitFactory.instance!!.create(GoodsApi::class.java).zfb_id(),
                object : BaseSubscriber<ZfbBean>(mView){
                    override fun onNext(t: ZfbBean) {
                        mView.hideLoading()
                        mView.zfbSuccess(t)
                    }

                    override fun onError(e: Throwable?) {
                        mView.hideLoading()
                        mView.zfbError(e.toString())
                    }
                })
    }

    /**
     * code is sent unchanged to setZfb, and the ShouQuanBean reply goes to authorizationSuccess.
     */
    fun authorization(code:String){
        mView.showLoading()
        execute(RetrofitFactory.instance!!.create(GoodsApi::class.java).setZfb(code),
                object : BaseSubscriber<ShouQuanBean>(mView){
                    override fun onNext(t: ShouQuanBean) {
                        mView.hideLoading()
                        mView.authorizationSuccess(t)
                    }

                    override fun onError(e: Throwable?) {
                        mView.hideLoading()
                        mView.authorizationError(e.toString())
                    }
                })
    }

    fun zfblist(){
        mView.showLoading()
        execute(RetrofitFactory.instance!!.create(GoodsApi::class.java).zfblist(),
                object :BaseSubscriber<ZfbListBean>(mView){
                    override fun onNext(t: ZfbListBean) {
                        mView.hideLoading()
                        mView.zfblistSuccess(t)
                    }

                    override fun onError(e: Throwable?) {
                        mView.hideLoading()
                        mView.zfblistError(e.toString())
                    }
                })
    }

    /**
     * The view's success callback here is named zdbDefaultSuccess, while the error callback is
     * zfbDefaultError.
     */
    fun zfbDefault(zfbId: String){
        mView.showLoading()
        execute(RetrofitFactory.instance!!.create(GoodsApi::class.java).zfbDefault(zfbId),
                object :BaseSubscriber<ZfbDefaultBean>(mView){
                    override fun onNext(t: ZfbDefaultBean) {
                        mView.hideLoading()
                        mView.zdbDefaultSuccess(t)
                    }

                    override fun onError(e: Throwable?) {
                        mView.hideLoading()
                        mView.zfbDefaultError(e.toString())
                    }
                })
    }

    /**
     * The code string is sent as is to uploadImg, and no image bytes are handled in this method.
     */
    fun uploadImage(code:String){
        mView.showLoading()
        execute(RetrofitFactory.instance!!.create(GoodsApi::class.java).uploadImg(code),
                object :BaseSubscriber<UpLoadImageBean>(mView){
                    override fun onNext(t: UpLoadImageBean) {
                        mView.hideLoading()
                        mView.uploadSuccess(t)
                    }

                    override fun onError(e: Throwable?) {
                        mView.hideLoading()
                        mView.uploadError(e.toString())
                    }
                })
    }

}
