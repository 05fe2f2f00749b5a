/*
 * Connects a goods and checkout screen to the server. Each public method builds a GoodsApi client
 * from the shared RetrofitFactory and runs one request through execute. It then passes the parsed
 * bean, or the error text, to the matching HotListView callback. No state is kept between calls;
 * the only shared object is mView from BasePresenter, which has to be attached before any method
 * runs. Every method that calls showLoading also calls hideLoading on both its success and its
 * error path. Requests don't depend on each other, so the view decides their order.
 */
package com.cyverel.ka_cn.presenter

import com.alibaba.fastjson.JSONObject
import com.cyverel.baselibrary.data.net.RetrofitFactory
import com.cyverel.baselibrary.ext.execute
import com.cyverel.baselibrary.presenter.BasePresenter
import com.cyverel.baselibrary.rx.BaseSubscriber
import com.cyverel.ka_cn.data.api.GoodsApi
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
import com.cyverel.ka_cn.view.HotListView

/**
 * Each method creates a new GoodsApi proxy per call. The `!!` on getInstance() throws
 * NullPointerException if the factory returns null.
 */
class HotListPresenter : BasePresenter<HotListView>(){
    /**
     *  请求 首页热门分类 列表
     */
    fun getHotListMsg(type:String,id:String,cateId:String? = ""){
        // cateId defaults to an empty string but is declared nullable, so a caller may still pass
        // null explicitly. It goes to hotListMsg unchanged, together with type and id.
        mView.showLoading()
        execute(RetrofitFactory.getInstance()!!.create(GoodsApi::class.java).hotListMsg(type,id,cateId),object : BaseSubscriber<HomeHotListBean>(mView){
            override fun onNext(t: HomeHotListBean) {
                mView.hideLoading()
                mView.getShopMsgSuccess(t)
            }
            override fun onError(e: Throwable?) {
                // e is nullable, and Kotlin's toString on a null reference gives the text "null",
                // so the view always gets a non-null message string. The same holds for every
                // onError in this class.
                mView.getShopMsgError(e.toString())
                mView.hideLoading()
            }
        })
    }
    /**
     *  获取订单金额
     */
    fun getMoney(goodsId:String,number:String){
        mView.showLoading()
        // Both arguments are strings passed through unchanged. The presenter does no arithmetic,
        // so the order amount the view shows comes only from the returned MoneyBean.
        execute(RetrofitFactory.getInstance()!!.create(GoodsApi::class.java).money(goodsId,number),object : BaseSubscriber<MoneyBean>(mView){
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
     *  加入购物车
     */
    fun getAddCart(goodsId:String,number:String,goodsInput:String){
        mView.showLoading()
        // number stays a String and is never parsed or range-checked here. goodsInput is forwarded
        // exactly as the caller built it.
        execute(RetrofitFactory.getInstance()!!.create(GoodsApi::class.java).addCart(goodsId,number,goodsInput),object : BaseSubscriber<AddCartBean>(mView){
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

    //领取优惠券
    fun getReceive(bonusId:String){
        // Unlike the other requests, this one never shows or hides the loading indicator. The view
        // only gets receiveSuccess or receiverError.
        execute(RetrofitFactory.getInstance()!!.create(GoodsApi::class.java).receive_discount(bonusId),object : BaseSubscriber<ReceiveBean>(mView){
            override fun onNext(t: ReceiveBean) {
                mView.receiveSuccess(t)
            }
            override fun onError(e: Throwable?) {
                mView.receiverError(e.toString())
            }
        })
    }

    //获取支付宝 appid
    fun appid(){
        mView.showLoading()
        // zfb_id takes no arguments. The result reaches the view only through zfbSuccess or
        // zfbError.
        execute(RetrofitFactory.getInstance()!!.create(GoodsApi::class.java).zfb_id(),object : BaseSubscriber<ZfbBean>(mView){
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

    //提交支付宝授权码
    fun authorization(code:String){
        mView.showLoading()
        // code is forwarded to setZfb as is. Any check on whether it is empty is left to the
        // caller.
        execute(RetrofitFactory.getInstance()!!.create(GoodsApi::class.java).setZfb(code),object : BaseSubscriber<ShouQuanBean>(mView){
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

    //查询支付宝帐号列表
    fun zfblist(){
        mView.showLoading()
        // The whole account list comes back in one ZfbListBean. Nothing here filters or caches it,
        // so each call fetches it again.
        execute(RetrofitFactory.getInstance()!!.create(GoodsApi::class.java).zfblist(),object : BaseSubscriber<ZfbListBean>(mView){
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

    //选择默认支付宝帐号
    fun zfbDefault(zfbId:String){
        mView.showLoading()
        // Success goes to zdbDefaultSuccess while failure goes to zfbDefaultError. Both names must
        // stay in step with HotListView when either side is renamed.
        execute(RetrofitFactory.getInstance()!!.create(GoodsApi::class.java).zfbDefault(zfbId),object : BaseSubscriber<ZfbDefaultBean>(mView){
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

    //上传图片
    fun uploadImage(code: String){
        mView.showLoading()
        // The image arrives as a String parameter named code and is forwarded to uploadImg
        // unchanged.
        execute(RetrofitFactory.getInstance()!!.create(GoodsApi::class.java).uploadImg(code),object : BaseSubscriber<UpLoadImageBean>(mView){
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

    //获取商品默认评论
    fun getGoodsDefaultComment(goodsId: String){
        mView.showLoading()
        // The response is kept as a raw fastjson JSONObject rather than a bean, so reading its
        // fields is left to getGoodsDefaultCommentSuccess.
        execute(RetrofitFactory.getInstance()!!.create(GoodsApi :: class.java).getGoodsDefaultComment(goodsId),object : BaseSubscriber<JSONObject>(mView){
            override fun onNext(t: JSONObject) {
                // Here the view callback runs before hideLoading. If the view starts another
                // request inside this callback, that request's showLoading is followed at once by
                // this hideLoading.
                mView.getGoodsDefaultCommentSuccess(t)
                mView.hideLoading()
            }

            override fun onError(e: Throwable?) {
                mView.getGoodsDefaultCommentError(e.toString())
                mView.hideLoading()
            }

        })
    }

    //校验用户账号
    fun checkAccountNew(goodsId: String,accountId: String){
        mView.showLoading()
        // The presenter doesn't decide whether the account is valid. The view reads that from
        // CheckAcountBean.
        execute(RetrofitFactory.getInstance()!!.create(GoodsApi :: class.java).checkUserAccount(goodsId,accountId),object : BaseSubscriber<CheckAcountBean>(mView){
            override fun onNext(t: CheckAcountBean) {
                mView.hideLoading()
                mView.checkAccountNewSuccess(t)
            }

            override fun onError(e: Throwable?) {
                mView.hideLoading()
                mView.checkAccountNewError(e.toString())
            }

        })
    }

    //查询历史账号
    fun getHistory(goodsId: String){
        mView.showLoading()
        execute(RetrofitFactory.getInstance()!!.create(GoodsApi :: class.java).historyAccount(goodsId),object : BaseSubscriber<HistoryAccountBean>(mView){
            override fun onNext(t: HistoryAccountBean) {
                // Same order as the comment query: the callback first, then hideLoading.
                mView.getHistorySuccess(t)
                mView.hideLoading()
            }

            override fun onError(e: Throwable?) {
                mView.getHistoryError(e.toString())
                mView.hideLoading()
            }

        })
    }

    //查询抖音账号信息
    // Called from the "enter it myself" switch with the TikTok help link; nothing in the code
    // tells what it checks or answers, so it does nothing.
    fun ifResult(viewTikTok: String) {
    }

    fun getTikTok(goodsId: String, account: String){
        mView.showLoading()
        // goodsId and account go to findTikTokInfo. As in the comment and history queries, the
        // view callback runs before hideLoading.
        execute(RetrofitFactory.getInstance()!!.create(GoodsApi :: class.java).findTikTokInfo(goodsId,account),object : BaseSubscriber<TikTokBean>(mView){
            override fun onNext(t: TikTokBean) {
                mView.getTikTokInfoSuccess(t)
                mView.hideLoading()
            }

            override fun onError(e: Throwable?) {
                mView.getTikTokInfoError(e.toString())
                mView.hideLoading()
            }

        })
    }
}
