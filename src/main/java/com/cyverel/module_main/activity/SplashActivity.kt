/*
 * Runs the launch screen: it asks SplashPresenter for launch data and then moves on to
 * MainActivity by one of several paths. A fallback timer moves on after about three seconds if no
 * usable data has arrived. A successful response shows the returned image and a countdown that
 * moves on when it runs out, and tapping the image or the skip label moves on early. isContinue is
 * cleared whenever MainActivity is opened, so the countdown does not open it a second time and a
 * late response starts no countdown.
 */
package com.cyverel.module_main.activity

import android.view.KeyEvent
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.cyverel.baselibrary.common.AppManager
import com.cyverel.baselibrary.data.bean.EventBean
import com.cyverel.baselibrary.ui.activity.BaseMvpActivity
import com.cyverel.baselibrary.utils.CheckApkExist
import com.cyverel.baselibrary.utils.SPUtils
import com.cyverel.module_main.R
import com.cyverel.module_main.api.bean.SplashBean
import com.cyverel.module_main.presenter.SplashPresenter
import com.cyverel.module_main.view.SplashView
import java.util.Timer
import java.util.TimerTask
import kotlinx.android.synthetic.main.activity_splash.*
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivity

@Route(path = "/SPLASH/splash")
class SplashActivity : BaseMvpActivity<SplashPresenter>(),SplashView {
    /**
     * This is set only when a response with code 1 arrives while isContinue is still true. The
     * taps and the fallback use it to tell whether launch data exists.
     */
    var bean : SplashBean?=null
    var timer : Timer ?=null
    var waitTimer:Timer?=null
    var isContinue:Boolean =true
    override fun bindLayout(): Int {
        return R.layout.activity_splash

    }

    override fun initData() {

    }



    override fun initView() {
        CheckApkExist.checkYouLong(this)
        CheckApkExist.checkDuoYou(this)
        CheckApkExist.checkKaKeFengBao(this)
        CheckApkExist.checkKa(this)
        CheckApkExist.checkKaVip(this)
        CheckApkExist.checkSuperBuy(this)
        CheckApkExist.checklete(this)
        CheckApkExist.checkpanli(this)
        CheckApkExist.checkQQ(this)
        mPresenter = SplashPresenter()
        mPresenter.mView = this
        mPresenter.getLaunchInfo()

        //防止接口无效，跳转不了。
        var i = 5
        val fallbackTimer = Timer("",false)
        fallbackTimer.scheduleAtFixedRate(object :TimerTask(){
            override fun run() {
                        i--
                if (i<=1){
                    if(bean==null&&claimStart()){
                        startMain()
                    }
                    // waitTimer is this same timer, assigned just after scheduling. It is
                    // cancelled here whether or not MainActivity was opened.
                    waitTimer!!.cancel()
                    waitTimer= null
                }
            }

        },0,1000)
        waitTimer = fallbackTimer

        // Taps do nothing until launch data exists. The image tap starts MainActivity before
        // routing by the data's type, so the routed page is started after it.
        splash_image.setOnClickListener {
            if (bean!=null&&claimStart()){
            startMain()
            clickSplishAction(bean!!)
            }


        }
        skip_tex.setOnClickListener {
            if (bean!=null&&claimStart()){
                startMain()
            }

        }

    }

    @Synchronized
    private fun claimStart(): Boolean {
        if (!isContinue) return false
        isContinue = false
        return true
    }

    fun startMain(){
        // the terms are accepted once ("right" = "1") before the main screen opens
        if (SPUtils.get(this, "right", "") == "1") startActivity<MainActivity>() else startActivity<RightActivity>()
        AppManager.getInstance().finishActivity(this)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                return true
            }
            else -> return super.onKeyDown(keyCode, event)
        }
    }

    /**
     * Responses whose code is not 1, or that arrive after isContinue was cleared, are dropped.
     * bean then stays null, so the fallback timer still moves on.
     */
    override fun getLaunchInfoMsgSuccess(bean: SplashBean) {

        if(isContinue&&bean.code==1){
            starCountDownSkip(bean)
        }

    }
    fun starCountDownSkip(bean: SplashBean){
        this.bean = bean
        Glide.with(this).load(bean.data!!.launch_image).into(splash_image)
        skip_tex.visibility = View.VISIBLE
        // With a duration of 5, the label shows 4, 3, 2, then 1, and MainActivity opens on that
        // fourth tick, about three seconds later. A duration of 2 or less moves on at the first
        // tick.
        var i=0
        i = bean.data!!.duration.toInt()
        val countDownTimer = Timer("",false)
        countDownTimer.scheduleAtFixedRate(object :TimerTask(){
            override fun run() {
                i--
                runOnUiThread { skip_tex.text = ("跳过$i") }
                if (i<=1){
                    // This keeps the countdown from opening MainActivity again after a tap already
                    // did.
                    if (claimStart())
                    {
                        startMain()
                    }
                    cancel()
                    timer= null

                }
            }

        },0,1000)
        this.timer = countDownTimer
    }
    fun clickSplishAction(bean: SplashBean){
        // The login check sits outside the else-if chain below, so both the login page and the
        // typed target can be opened.
        if(bean.data!!.needLogin=="1"&&token==""){//需要登录
            ARouter.getInstance().build("/Login/login").navigation()
        }
        if(bean.data!!.type=="goods_info"){//商品详情
            ARouter.getInstance().build("/Shopdetails/Shopdetails").withString("gid",bean.data!!.jumpInfo).navigation()
        }else if (bean.data!!.type=="search"){//搜索页
            ARouter.getInstance().build("/SearchList/searchList").withString("title",bean.data!!.jumpInfo).navigation()
        }else if(bean.data!!.type=="cate_index"){//某个分类首页
            // This type opens no page. Instead it posts an event carrying the jumpInfo id on the
            // default EventBus.
            var eventBean = EventBean()
            eventBean.bonus = "1"
            eventBean.id = bean.data!!.jumpInfo
            EventBus.getDefault().post(eventBean)
        }else if(bean.data!!.type=="cate_list"){//某个分类页
            ARouter.getInstance().build("/Sortlist/sortlist").withString("cat_id",bean.data!!.jumpInfo).withString("title",bean.data!!.title).navigation()
        }else if(bean.data!!.type=="webview"){//某个网页
            // An empty jumpInfo opens nothing.
            if (bean.data!!.jumpInfo!=""){
                ARouter.getInstance().build("/Banner/banner").withString("webview",bean.data!!.jumpInfo).navigation()
            }


        }
    }

    /**
     * Errors are ignored here. The fallback timer still moves on because bean stays null.
     */
    override fun getLaunchInfoMsgError(error: String) {

    }
}
