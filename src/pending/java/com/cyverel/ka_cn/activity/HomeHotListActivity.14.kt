/*
 * Builds a goods detail screen from the presenter's shop-data reply, reached through an ARouter
 * path. getShopMsgSuccess stores the reply and reads the default type and denomination indexes
 * from it. Those indexes pick the goods whose comment is requested and whose openApi flag is kept.
 * It then fills the type, denomination, step-price and coupon lists and shows or hides each
 * section by list size. A non-empty showViewUrl schedules activityRun on the activity's Handler
 * after 100 ms. Reply codes 40001 and 40003 send the user to the login route instead.
 */
package com.cyverel.ka_cn.activity

import android.annotation.SuppressLint
import android.os.Build
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.Toast

import androidx.annotation.RequiresApi
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.cyverel.baselibrary.presenter.view.ClickLinstener
import com.cyverel.baselibrary.presenter.view.DiscountClick
import com.cyverel.baselibrary.presenter.view.OnClick
import com.cyverel.baselibrary.presenter.view.OnDiscountClick
import com.cyverel.baselibrary.presenter.view.ShowScan
import com.cyverel.baselibrary.presenter.view.clickview.EmailView
import com.cyverel.baselibrary.presenter.view.clickview.ScanClick
import com.cyverel.baselibrary.presenter.view.clickview.ScanView
import com.cyverel.baselibrary.presenter.view.clickview.SelectView
import com.cyverel.baselibrary.presenter.view.clickview.TextView
import com.cyverel.baselibrary.presenter.view.clickview.TextareaView
import com.cyverel.baselibrary.presenter.view.clickview.WeixinAccountView
import com.cyverel.baselibrary.presenter.view.clickview.WeixinChange
import com.cyverel.baselibrary.presenter.view.clickview.WeixinClick
import com.cyverel.baselibrary.presenter.view.clickview.WeixinPhoneView
import com.cyverel.baselibrary.presenter.view.clickview.zfbClick
import com.cyverel.baselibrary.ui.activity.BaseMvpActivity
import com.cyverel.ka_cn.R
import com.cyverel.ka_cn.adapter.HotListActivityAdapter
import com.cyverel.ka_cn.adapter.HotListDenominationAdapter
import com.cyverel.ka_cn.adapter.HotListDiscountAdapter
import com.cyverel.ka_cn.adapter.HotListTypeAdapter
import com.cyverel.ka_cn.data.bean.HomeHotListBean
import com.cyverel.ka_cn.presenter.HotListPresenter
import com.cyverel.ka_cn.view.HotListView
import com.briberix.baselibrary.widgets.CustomTextView

/**
 * Registers the screen under this ARouter path, so navigating to the same path string opens it.
 */
@Route(path = "/Shopdetails/Shopdetails")
class HomeHotListActivity : BaseMvpActivity<HotListPresenter>(), HotListView, OnClick, OnDiscountClick, SelectView,
    EmailView, TextView, TextareaView, ClickLinstener, DiscountClick, ScanClick, zfbClick, ScanView, ShowScan,
    WeixinChange, WeixinClick, WeixinPhoneView, WeixinAccountView {

    var hotAdapter: HotListActivityAdapter? = null
    var discount_adapter: HotListDiscountAdapter? = null
    /**
     * Set to true only when the reply carries a non-empty showViewUrl, just before activityRun is
     * scheduled.
     */
    var show: Boolean = false

    /**
     * Created with no Looper argument, so it binds to the thread that builds the activity and runs
     * activityRun there.
     */
    var activity: android.os.Handler = android.os.Handler()

    var typeAdapter: HotListTypeAdapter? = null

    /**
     * Index into goods.goodsInfo, seeded from defaultX.defaultType on each successful reply.
     */
    var typePosition: Int = 0

    var denominationAdapter: HotListDenominationAdapter? = null

    /**
     * Starts empty and is passed to denominationAdapter as its list after the type setup runs.
     */
    var goodsListArr: List<HomeHotListBean.DataBean.GoodsBean.GoodsInfoBean.GoodsListBean> = ArrayList()

    /**
     * Index into the selected type's goodsList, seeded from defaultX.defaultGoods.
     */
    var denominationPosition: Int = 0

    var openApi: Int = 0

    var lastAccount: String = ""

    /**
     * Holds the last reply whose code was 1; other codes leave it unchanged.
     */
    private var homeHotListBean: HomeHotListBean? = null

    @SuppressLint("NewApi")
    @RequiresApi(16)
    private val activityRun: Runnable

    // Handles the shop-data reply: stores the bean, sets up the pickers and lists, and shows or hides the sections.
    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN)
    override fun getShopMsgSuccess(bean: HomeHotListBean) {
        // Code 1 is success; the other branches cover 40001, 40003 and any other code.
        if (bean.code == 1) {
            homeHotListBean = HomeHotListBean()
            homeHotListBean = bean
            // Both defaults must be valid indexes, or the goodsInfo and goodsList lookups below
            // throw.
            typePosition = bean.data!!.goods.defaultX.defaultType
            denominationPosition = bean.data!!.goods.defaultX.defaultGoods
            // Sends the default goods' goodsId to the presenter, so it depends on both positions
            // being set first.
            mPresenter.getGoodsDefaultComment(homeHotListBean?.data!!.goods.goodsInfo.get(typePosition).goodsList.get(denominationPosition).goodsId)
            openApi = homeHotListBean?.data!!.goods.goodsInfo.get(typePosition).goodsList.get(denominationPosition).openApi
            findViewById<ScrollView>(R.id.hot_list_scrollview).visibility = View.VISIBLE

            findViewById<RelativeLayout>(R.id.hot_list_pay_relativeLayout).visibility = View.VISIBLE
            // These helpers run only after the bean and both positions are stored above.
            showData()
            setBannerData()
            showType(bean.data!!.goods.defaultX.defaultType)
            showGoodsInput(bean.data!!.goods.defaultX.defaultType)

            lastAccount = homeHotListBean?.data!!.lastAccount
            // The shared activity container is made visible by either the step-price or the coupon
            // branch.
            if (homeHotListBean?.data!!.stepPriceList.size > 0) {
                findViewById<LinearLayout>(R.id.hot_list_activity_linearLayout).visibility = View.VISIBLE
                findViewById<RecyclerView>(R.id.hot_list_activity_recycleview).visibility = View.VISIBLE
                hotAdapter!!.setData(homeHotListBean!!.data)
                findViewById<RecyclerView>(R.id.hot_list_activity_recycleview).adapter = hotAdapter
            } else {
                findViewById<RecyclerView>(R.id.hot_list_activity_recycleview).visibility = View.GONE
            }
            if (homeHotListBean?.data!!.actionBonusList.size > 0) {
                findViewById<LinearLayout>(R.id.hot_list_activity_linearLayout).visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.hot_list_msg_discount_rl).visibility = View.VISIBLE
                // Shows the coupon count before the label, for example three bonus entries give
                // "3张优惠劵".
                findViewById<CustomTextView>(R.id.hot_list_msg_activity_title_tv).text = "${homeHotListBean?.data!!.actionBonusList.size}张优惠劵"
                discount_adapter!!.setData(homeHotListBean!!.data)
            } else {
                findViewById<RelativeLayout>(R.id.hot_list_msg_discount_rl).visibility = View.GONE
            }
            // The container is hidden only when both lists are empty, overriding neither branch
            // that showed it.
            if (homeHotListBean?.data!!.stepPriceList.size == 0 && homeHotListBean?.data!!.actionBonusList.size == 0) {
                findViewById<LinearLayout>(R.id.hot_list_activity_linearLayout).visibility = View.GONE
            }
            // && binds tighter than ||, so the picker shows for two or more types, or for one type
            // whose default list holds more than one denomination. For example, one type with one
            // denomination hides it.
            if (homeHotListBean?.data!!.goods.goodsInfo.size > 1 || homeHotListBean?.data!!.goods.goodsInfo.size == 1 && homeHotListBean?.data!!.goods.goodsInfo.get(homeHotListBean?.data!!.goods.defaultX.defaultType).goodsList.size > 1) {
                findViewById<CustomTextView>(R.id.hot_list_type_tv).visibility = View.VISIBLE
                findViewById<RecyclerView>(R.id.hot_list_type_recycleview).visibility = View.VISIBLE
                typeAdapter!!.setData(homeHotListBean!!.data)
                findViewById<RecyclerView>(R.id.hot_list_type_recycleview).adapter = typeAdapter
                // Marks the default type entry as checked on the reply's own goodsInfo element.
                homeHotListBean?.data!!.goods.goodsInfo.get(homeHotListBean?.data!!.goods.defaultX.defaultType).isCheck = true
            } else {
                findViewById<CustomTextView>(R.id.hot_list_type_tv).visibility = View.GONE
                findViewById<RecyclerView>(R.id.hot_list_type_recycleview).visibility = View.GONE
            }


            //加载VIP折扣图片
            var requestOptions: RequestOptions = RequestOptions.bitmapTransform(RoundedCorners(20))
            // Rounds corners with a 20-pixel radius; the chained calls ask for caching of all
            // variants and for software bitmaps.
            requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL)
                    .disallowHardwareConfig()
            Glide.with(this).load(bean.data!!.appDiscountImageNew).apply(requestOptions).into(findViewById<ImageView>(R.id.hot_list_vip_logo))

            denominationAdapter!!.setListBeans(goodsListArr)

            findViewById<RecyclerView>(R.id.hot_list_select_recycleview).adapter = denominationAdapter
            // Null and the empty string are both treated as no view URL, so activityRun is not
            // scheduled.
            if (homeHotListBean?.data!!.showViewUrl != null && homeHotListBean?.data!!.showViewUrl != "") {
                show = true
                if (activityRun != null) {
                    // Removing any pending run first keeps a single queued activityRun when
                    // replies arrive more than once.
                    activity.removeCallbacks(activityRun)
                }
                activity.postDelayed(activityRun, 100)
            }
        } else if (bean.code == 40001) {
            // Shows the server message, then opens the login route.
            Toast.makeText(this, bean.msg, Toast.LENGTH_SHORT).show()
            ARouter.getInstance().build("/Login/login").navigation()
        } else if (bean.code == 40003) {
            // Opens the login route without showing a message.
            ARouter.getInstance().build("/Login/login").navigation()
        } else {
            // Any other code only shows the server message and leaves every view as it was.
            Toast.makeText(this, bean.msg, Toast.LENGTH_SHORT).show()
        }
    }

}
