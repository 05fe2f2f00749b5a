/*
 * Shows a payment QR code screen for an order passed in through routing, and lets the user save a
 * screenshot of it. The routed injector fills bean, and initView then runs show, which picks
 * prompt text by each good's QR type and loads its image with Glide. The save button captures the
 * window's drawing cache and reports the gallery save result in a toast.
 */
package com.cyverel.module_record.fragment

import android.view.View
import android.widget.Toast

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.pelberix.baselibrary.utils.ImgUtils
import com.cyverel.baselibrary.ui.fragment.BaseMvpFragment
import com.cyverel.module_record.R
import com.cyverel.module_record.data.bean.OrderDetailsBean
import com.cyverel.module_record.presenter.ScanPresenter
import com.cyverel.module_record.view.ScanView

import kotlinx.android.synthetic.main.fragment_scan.*

import kotlin.jvm.JvmField

@Route(path = "/Scan/scan")
class ScanFragment : BaseMvpFragment<ScanPresenter>(), ScanView {
    override fun bindLayout(): Int {
        return R.layout.fragment_scan
    }

    /**
     * show dereferences bean with !!, so bean must already be injected by the time initView runs.
     */
    override fun initView() {

        getData()
        show()
        fragment_scan_save_tv.setOnClickListener { screenShotWholeScreen() }

    }


    override fun initData() {

    }

    @JvmField
    @Autowired(name = "bean")
    var bean: OrderDetailsBean? = null


    fun getData() {

    }

    fun show() {
        // Every good overwrites the same title, description and image, so the last good's values
        // stay on screen; an empty list leaves the views untouched.
        for (i in 0..bean!!.data.order.goods.size - 1) {


            // Any type other than alipay falls to the WeChat prompt.
            if ((bean!!.data.order.goods[i]).qrcodeType == "alipay") {
                fragment_scan_title.text = "支付宝扫一扫，马上收款"
                fragment_scan_desc.text = "温馨提示：\n" +
                        "1、请确保支付宝已实名认证；\n" +
                        "2、根据央行监管要求，支付宝账号需要完成实名认证才能接收商户的付款，请在微信中添加中国大陆地区的银行卡完成实名认证。"

            } else {
                fragment_scan_title.text = "微信扫一扫，马上收款"
                fragment_scan_desc.text = "温馨提示：\n" +
                        "1、请确保微信已实名认证；\n" +
                        "2、根据央行监管要求，微信账号需要完成实名认证才能接收商户的付款，请在微信中添加中国大陆地区的银行卡完成实名认证。"

            }
            // When the fragment has no context, the image load is skipped.
            context?.let { Glide.with(it).load((bean!!.data.order.goods[i]).qrcodeUrl).apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)
                    .disallowHardwareConfig()).into(fragment_scan_zxing_image) }
        }

    }

    fun screenShotWholeScreen() {
        val decorView: View = activity!!.window.decorView
        // The drawing cache is enabled so drawingCache yields a bitmap of the window, then
        // disabled again at the end.
        decorView.isDrawingCacheEnabled = true
        val bitmap = decorView.drawingCache
        if (ImgUtils.saveImageToGallery(context!!, bitmap)){
            activity!!.runOnUiThread {  Toast.makeText(context, "保存图片成功", Toast.LENGTH_SHORT).show()}
        } else {
            activity!!.runOnUiThread {  Toast.makeText(context, "保存图片失败，请稍后重试", Toast.LENGTH_SHORT).show()}

        }
        decorView.isDrawingCacheEnabled = false
    }
}
