/*
 * Shows one goods item's detail screen, reached through the ARouter path declared on the class,
 * from the data held in homeHotListBean. showData fills the image, name, quantity, bonus notice
 * and two price lines. setBannerData builds an image carousel from the same data and passes the
 * tapped image's bean to the banner. showData dereferences homeHotListBean with !! and reads the
 * lateinit title, so both must be set before it runs. en_name and symbol must be set first too,
 * since they prefix both prices.
 */
package com.cyverel.ka_cn.activity

import android.annotation.TargetApi
import android.os.Build
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import androidx.annotation.RequiresApi
import com.alibaba.android.arouter.facade.annotation.Route
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.BaseRequestOptions
import com.bumptech.glide.request.RequestOptions
import com.kotlin.base.widgets.BannerImageLoader
import com.cyverel.baselibrary.data.bean.BannerBean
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
import com.cyverel.ka_cn.data.bean.HomeHotListBean
import com.cyverel.ka_cn.presenter.HotListPresenter
import com.cyverel.ka_cn.view.HotListView
import com.briberix.baselibrary.widgets.CustomBanner
import com.briberix.baselibrary.widgets.CustomTextView
import com.youth.banner.Transformer
import com.youth.banner.listener.OnBannerListener

/**
 * ARouter registers this activity under this path, so navigating by the path string opens this
 * screen.
 */
@Route(path = "/Shopdetails/Shopdetails")
class HomeHotListActivity : BaseMvpActivity<HotListPresenter>(), HotListView,OnClick,OnDiscountClick,SelectView,EmailView,TextView,TextareaView,
    ClickLinstener,DiscountClick,ScanClick,zfbClick,ScanView,ShowScan,
    WeixinChange,WeixinClick,WeixinPhoneView,WeixinAccountView{
    /**
     * Stays null until data is loaded; showData throws a NullPointerException if it runs while
     * this is null, while setBannerData checks for null.
     */
    private var homeHotListBean:HomeHotListBean? = null
    /**
     * Must be assigned before showData runs, otherwise Kotlin throws
     * UninitializedPropertyAccessException.
     */
    lateinit var title : android.widget.TextView
    private var en_name = ""
    private var symbol = ""
    private var gid = ""
    /**
     * Starts at 1 and is written into the quantity field each time showData runs.
     */
    private var number = 1

    // Fills the goods image, name, quantity, notice and prices from the loaded data
    @TargetApi(21)
    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN)
    fun showData() {
        // Stores the default goods id as a string for later use by other members.
        gid = homeHotListBean!!.data.defaultGoods.goodsId.toString()
        title.text = homeHotListBean!!.data.goods.name
        val options = RequestOptions.bitmapTransform(RoundedCorners(10))
        // DiskCacheStrategy.ALL caches both the source and the rounded result, and
        // disallowHardwareConfig keeps the bitmap in a software config.
        options.diskCacheStrategy(DiskCacheStrategy.ALL)
            .disallowHardwareConfig()
        // The cast matches the parameter type that apply expects.
        Glide.with(this).load(homeHotListBean!!.data.goods.image).apply(options as BaseRequestOptions<*>).into(findViewById<ImageView>(R.id.hot_list_image))
        findViewById<CustomTextView>(R.id.hot_list_name).text = homeHotListBean!!.data.goods.name
        findViewById<EditText>(R.id.hot_list_buy_number_et).setText(number.toString()+"")
        // The notice is shown only when it is neither null nor empty; otherwise it is set to GONE
        // so it leaves no blank space.
        if (homeHotListBean!!.data.bonusUseNotice != null && homeHotListBean!!.data.bonusUseNotice != "") {
            findViewById<CustomTextView>(R.id.hot_list_pay_notice_tv).visibility = View.VISIBLE
            findViewById<CustomTextView>(R.id.hot_list_pay_notice_tv).text = homeHotListBean!!.data.bonusUseNotice
        } else {
            findViewById<CustomTextView>(R.id.hot_list_pay_notice_tv).visibility = View.GONE
        }
        // For example, en_name "CNY", symbol "¥" and price_num 9.9 give "CNY ¥9.9".
        findViewById<CustomTextView>(R.id.hot_list_vip_price_tv).text = en_name + " " + symbol + homeHotListBean!!.data.defaultGoods.goodsPrice.price_num
        // Same format as the VIP line, using shop_price and a fixed label in front.
        findViewById<CustomTextView>(R.id.hot_list_ordinary_price_tv).text = "普通会员：" + en_name + " " + symbol + homeHotListBean!!.data.defaultGoods.goodsPrice.shop_price
    }

    /**
     * Sets up the banner's loader, animation, timing and indicator, then either fills it with
     * image URLs or hides it.
     */
    fun setBannerData() {
        findViewById<CustomBanner>(R.id.hot_list_banner).setImageLoader(BannerImageLoader())
        findViewById<CustomBanner>(R.id.hot_list_banner).setBannerAnimation(Transformer.Default)
        // Waits 2000 ms between slides.
        findViewById<CustomBanner>(R.id.hot_list_banner).setDelayTime(2000)
        findViewById<CustomBanner>(R.id.hot_list_banner).setIndicatorGravity(6)
        var list = arrayListOf<Any?>()
        // With null data or an empty image list, the banner is hidden, but start below still runs.
        if (homeHotListBean != null && homeHotListBean!!.data.images.size > 0) {
            findViewById<CustomBanner>(R.id.hot_list_banner).visibility = View.VISIBLE
            // Collects only the img field of each BannerBean, in list order.
            for (bean: BannerBean in homeHotListBean!!.data.images) {
                list.add(bean.img)
            }
            findViewById<CustomBanner>(R.id.hot_list_banner).setImages(list)
        } else {
            findViewById<CustomBanner>(R.id.hot_list_banner).visibility = View.GONE
        }
        // Runs in both branches, after the images are set.
        findViewById<CustomBanner>(R.id.hot_list_banner).start()
        findViewById<CustomBanner>(R.id.hot_list_banner).setOnBannerListener(object:OnBannerListener {
            override fun OnBannerClick(position: Int) {
                // The click position indexes data.images directly, which works because the URL
                // list was built in the same order.
                findViewById<CustomBanner>(R.id.hot_list_banner).setClickMethod(getHomeHotListBean()!!.data.images[position] as BannerBean)

            }

        })
    }


}
