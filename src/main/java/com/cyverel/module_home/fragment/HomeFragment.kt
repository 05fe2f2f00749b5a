/*
 * Runs the home screen. It loads home data through HomePresenter, shows it in a RecyclerView and
 * layers one-off pop-ups over it: an announcement or update dialog, a discount or upgrade WebView,
 * a registration bonus image, a delayed activity pop-up and a currency picker. initView wires the
 * views, reads cached values and starts the home and alert requests. The presenter answers through
 * the HomeView callbacks, which store the response in bean or alertBean and then call showData or
 * showAlert. Choosing a currency calls changeMoneyType; on success the fragment refetches home
 * data and broadcasts "refresh". A scroll listener reshapes the search bar as the page scrolls.
 */
package com.cyverel.module_home.fragment

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.webkit.JavascriptInterface
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast

import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.jpush.android.api.JPushInterface

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.kotlin.base.utils.DateUtils
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.cyverel.baselibrary.common.BaseApplication
import com.cyverel.baselibrary.common.BaseConstant
import com.cyverel.baselibrary.data.bean.EventBean
import com.cyverel.baselibrary.presenter.view.Click
import com.cyverel.baselibrary.presenter.view.ClickLinstener
import com.cyverel.baselibrary.presenter.view.OnClick
import com.cyverel.baselibrary.ui.fragment.BaseMvpFragment
import com.cyverel.baselibrary.utils.CommonUtil
import com.cyverel.baselibrary.utils.QiYuUtil
import com.cyverel.baselibrary.utils.SPUtils
import com.cyverel.baselibrary.widgets.AppDownloadManager
import com.cyverel.module_home.AnimationNestedScrollView
import com.cyverel.module_home.R
import com.cyverel.module_home.activity.SearchActivity
import com.cyverel.module_home.adapter.AlertAdapter
import com.cyverel.module_home.adapter.ChangeMoneyAdapter
import com.cyverel.module_home.adapter.HomeAdapter
import com.cyverel.module_home.data.bean.AlertBean
import com.cyverel.module_home.data.bean.ChangeMoneyTypeBean
import com.cyverel.module_home.data.bean.DiscountBean
import com.cyverel.module_home.data.bean.HomeBean
import com.cyverel.module_home.data.bean.JPushBean
import com.cyverel.module_home.presenter.HomePresenter
import com.cyverel.module_home.view.HomeView

import java.util.HashMap
import java.util.LinkedHashMap

import kotlinx.android.synthetic.main.fragment_home_test.*

import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.runOnUiThread
import org.jetbrains.anko.startActivity

/**
 * Registered with ARouter under "/home/main" so it can be looked up by path. Taps reach three
 * callbacks: onClick handles currency rows, click handles banner items and clickLinstener handles
 * alert buttons.
 */
@Route(path = "/home/main")
class HomeFragment : BaseMvpFragment<HomePresenter>(), HomeView, OnClick, Click, ClickLinstener {
    /**
     * Read lazily, so the first access must come after the layout is inflated. It captures the
     * height declared in the layout, and a match_parent or wrap_content height would make this
     * value negative.
     */
    val MAX_SEARCH_HEIGHT by lazy { search_ll_search.layoutParams.height.toFloat() }
    /**
     * Sets the smallest search bar height at 5dp, converted to pixels by CommonUtil.dp2px, below
     * MAX_SEARCH_HEIGHT.
     */
    val MIN_SEARCH_HEIGHT by lazy { search_ll_search.layoutParams.height.toFloat() - CommonUtil.dp2px(requireContext(), 5f) }
     var LL_SEARCH_MIN_WIDTH: Float = 0f
     var LL_SEARCH_MAX_WIDTH: Float = 0f
     private var LL_SEARCH_MIN_TOP_MARGIN: Float = 0f
     var LL_SEARCH_MAX_TOP_MARGIN: Float = 0f
     var TV_TITLE_MAX_TOP_MARGIN: Float = 0f
     /**
      * Guard for activityRun: it becomes 1 after the activity pop-up has been started once and is
      * never reset, so that pop-up appears at most once per fragment instance.
      */
     var isShow: Int = 0
     /**
      * Set only by showData when indexBonusUrl is non-empty. activityRun needs both this flag and
      * isShow == 0.
      */
     var show: Boolean = false
    /**
     * The synthetic view references used across the fragment resolve against this layout.
     */
    override fun bindLayout(): Int {
        return R.layout.fragment_home_test
    }

    @RequiresApi(21)
    override fun initView() {
        // init must run first because it creates mPresenter. getData calls mPresenter?.jPush, so
        // without a presenter that call would be skipped silently.
        init()
        getData()
        homeClick()
        // Resets the bar to its declared height before the first layout, so the scroll animation
        // starts from MAX_SEARCH_HEIGHT.
        var params = search_ll_search.layoutParams as ViewGroup.MarginLayoutParams
        params.height = MAX_SEARCH_HEIGHT.toInt()
        search_ll_search.layoutParams = params
        search_ll_search.requestLayout()
        // Deferred until after layout, because changeSerch reads the measured top and width
        // values, and these are still zero before the first layout pass.
        search_ll_search.post {
            changeSerch()
        }
        changeBar(com.cyverel.baselibrary.R.color.colorWhite)
        // Both requests start here. showData returns early when the alert pop-up is already
        // showing, so which other pop-up appears depends on which response arrives first.
        mPresenter?.getHomeMsg()
        mPresenter?.alert()
    }

    override fun initData() {
        // Paired with mDownloadManager?.onPause in onPause. The manager is created in init.
        mDownloadManager?.resume()
        //发送获取消息总数的信号
        EventBus.getDefault().post("redDot")
    }

    override fun onPause() {
        super.onPause()
        mDownloadManager?.onPause()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        //界面重新显示时
        if (!hidden) {
            changeBar(com.cyverel.baselibrary.R.color.colorWhite)
            zh_name = SPUtils.get(context!!, "zh_name", "") as String
            en_name = SPUtils.get(context!!, "en_name", "") as String
            context!!.runOnUiThread {
                home_money_type_tv.text = zh_name
                home_money_type_iv.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Holds the view inflated from the noHomeView stub, so that hideNoMsgkView can hide it later.
     */
    var badNetworkView: View? = null
    /**
     * Holds the last alert response with code 1. showAlert and clickLinstener use it with !!.
     */
    var alertBean: AlertBean? = null
    private var searchLayoutParams: ViewGroup.MarginLayoutParams? = null
    var titleLayoutParams: ViewGroup.MarginLayoutParams? = null
    /**
     * Holds the last home response with code 1. Most handlers dereference it with !!, so they
     * expect at least one successful load first.
     */
    var bean: HomeBean? = null
    var homeAdapter: HomeAdapter? = null
    var changeAdapter: ChangeMoneyAdapter? = null
    /**
     * The currency picker. onClick dismisses it with !!, so currency taps can only arrive while it
     * exists.
     */
    var popupWindow: PopupWindow? = null
     /**
      * The announcement or update pop-up. showData checks isShowing so that no other pop-up is
      * stacked over it.
      */
     var updatePopWinw: PopupWindow? = null

    /**
     * 签到弹框 优惠
     */
    var webPopWindow: PopupWindow? = null
    /**
     * Full-screen pop-up around the upgrade WebView. onDestroy finds that WebView as the first
     * child of its content frame.
     */
    var onDiscountsDialog: PopupWindow? = null
    @RequiresApi(21)
    fun init() {
        mPresenter = HomePresenter()
        mPresenter?.mView = this
        home_new_recycleview.isNestedScrollingEnabled = false
        //新版本APP下载
        mDownloadManager = AppDownloadManager(activity)
        //初始化刷新控件
        home_smartRefresh.setRefreshHeader(ClassicsHeader(context))
        // A pull-to-refresh repeats the home request. Both homeSuccess and homeError call
        // finishRefresh to stop the header.
        home_smartRefresh.setOnRefreshListener {
            //重新加载
            mPresenter?.getHomeMsg()
        }
        //注册广播
        receiver = Receiver()
        val intentFilter = IntentFilter("change")
        context!!.registerReceiver(receiver, intentFilter)
    }

    var time = ""
    var url = ""
    var symbol = ""
    var en_name = ""
    var zh_name = ""
    var regBonus = ""
    var regBonusImg = ""
    var registrationID: String = ""
    /*
     * 优惠升级规则id
     */
    var webId: String = ""
    /**
     * Gathers the values that later calls use: the customer service url for the home_server_tv
     * click, the JPush registration id and the cached registration bonus flag and image.
     */
    fun getData() {
        time = DateUtils.getToTen(DateUtils.getNow(DateUtils.FORMAT_LONG_CN))
        // The order_sn parameter is sent empty. uname, uid and version are put in the query string
        // as they are.
        url = BaseConstant.baseUrl + "qiyu_info.php?act=info&from=首页&uname=" + uname + "&uid=" + uid + "&order_sn=" + "&version=" + version
        registrationID = JPushInterface.getRegistrationID(context)
        regBonus = SPUtils.get(context!!, "regBonus", "") as String
        regBonusImg = SPUtils.get(context!!, "image", "") as String
        SPUtils.put(context!!, "isShow", 1)
        // JPush returns an empty id until its registration is done. In that case the id is not
        // sent, and no other shown code retries.
        if (registrationID != "") {
            mPresenter?.jPush(registrationID)
        }
    }

    /**
     * Runs on every successful home response, so each refresh builds a new HomeAdapter. Receiver
     * depends on homeAdapter, which exists only after the first such response.
     */
    fun initAdapter() {
        homeAdapter = HomeAdapter(context!!)
        home_new_recycleview.layoutManager = LinearLayoutManager(context)
    }

    fun homeClick() {
        // Opens the currency picker. That method does nothing until bean is loaded.
        home_money_type_rl.setOnClickListener {
            showChangeMoneyPop()
        }

        search_ll_search.setOnClickListener {
            context!!.startActivity<SearchActivity>()
        }
        home_server_tv.setOnClickListener {
            // Uses the url that getData built, so getData must run before this click can happen.
            QiYuUtil.qiYu(uname, uid,url)
        }
    }


    /**
     * Shows the registration bonus image once. The window is dimmed to 0.4 alpha while it is open,
     * and on dismiss the alpha goes back to 1.0 and the "regBonus" preference is cleared.
     */
    fun showRegbounds() {
        val contentView = LayoutInflater.from(context).inflate(R.layout.register_pop, null)
        var lp = activity!!.window.attributes
        lp.alpha = 0.4f
        activity!!.window.attributes = lp
        val dialog = PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        dialog.contentView = contentView
        dialog.isOutsideTouchable = true
        dialog.showAtLocation(search_tv_title, Gravity.CENTER, 0, 0)
        dialog.setOnDismissListener {
            val lp = activity!!.window.attributes
            lp.alpha = 1.0f
            activity!!.window.attributes = lp
            SPUtils.put(context!!, "regBonus", "")
        }
        val close = contentView.findViewById<ImageView>(R.id.register_pop_close)
        val image = contentView.findViewById<ImageView>(R.id.register_pop_image)
        Glide.with(activity!!).load(regBonusImg).into(image)
        close.setOnClickListener { dialog.dismiss() }
        // Tapping the image only closes the pop-up; it does not open anything.
        image.setOnClickListener { dialog.dismiss() }
    }
    /**
     * Captures the starting top and width once, then maps each scroll offset dy to new search bar
     * margins and width. For example, with a start top of 120, a width of 1000, a currency block
     * 200 wide and a server label 100 wide, dy=100 gives top 70, width 950, left margin 100 and
     * right margin 300, which is clamped to 120. The smallest width, 1000−200−100=700, is reached
     * at dy=600.
     */
    fun changeSerch() {
        val TV_TITLE_MIN_TOP_MARGIN = home_money_type_rl.top.toFloat()
        //获取该控件距离父类相对距离，以便后面做偏移量
        val LL_SEARCH_MAX_TOP_MARGIN = search_ll_search.top.toFloat()
        //获取该控件宽度
        val LL_SEARCH_MAX_WIDTH = search_ll_search.width.toFloat()
        val TV_TITLE_MIN_WIDTH = search_ll_search.width.toFloat()
        // Leaves room for the currency block on the left and, on the next line, the server label
        // on the right.
        val MIN_LEFT_ANIMATION_TARGET = TV_TITLE_MIN_WIDTH - home_money_type_rl.width
        val MIN_RIGHT_ANIMATION_TARGET = MIN_LEFT_ANIMATION_TARGET - home_server_tv.width

        search_sv_view.setOnAnimationScrollListener(object : AnimationNestedScrollView.OnAnimationScrollChangeListener {
            private var mDy = 0f
            override fun onScrollChanged(dy: Float) {
                mDy = dy
                //top
                var target = LL_SEARCH_MAX_TOP_MARGIN - mDy * 0.5f
                if (target < TV_TITLE_MIN_TOP_MARGIN) {
                    target = TV_TITLE_MIN_TOP_MARGIN
                }
                //width
                var searchWidth = LL_SEARCH_MAX_WIDTH - 0.5f * mDy

                //left
                var toLeftTarget = 1.0f * mDy

                //right
                var toRightTarget = mDy * 3.0f

                //height
                var searchHeight = MAX_SEARCH_HEIGHT - mDy * 0.2f
                searchHeight = if (searchHeight > MAX_SEARCH_HEIGHT) {
                    MAX_SEARCH_HEIGHT
                } else {
                    searchHeight
                }
                searchHeight = if (searchHeight < MIN_SEARCH_HEIGHT) {
                    MIN_SEARCH_HEIGHT
                } else {
                    searchHeight
                }

                //left
                if (toLeftTarget > home_money_type_rl.width * 1.3) {
                    toLeftTarget = (home_money_type_rl.width * 1.3).toFloat()
                }
                if (toLeftTarget < CommonUtil.dp2px(requireContext(), 16f)) {
                    toLeftTarget = CommonUtil.dp2px(requireContext(), 16f).toFloat()
                }

                //right
                if (toRightTarget > home_server_tv.width * 1.2) {
                    toRightTarget = (home_server_tv.width * 1.2).toFloat()
                }
                if (toRightTarget < CommonUtil.dp2px(requireContext(), 16f)) {
                    toRightTarget = CommonUtil.dp2px(requireContext(), 16f).toFloat()
                }

                //宽
                if (searchWidth < MIN_RIGHT_ANIMATION_TARGET) {
                    searchWidth = MIN_RIGHT_ANIMATION_TARGET
                }

                //=======================计算结束================================
                /**
                 * 核心动作在这里 实现缩小的动作
                 */
                val layoutParams = search_ll_search.layoutParams as ViewGroup.MarginLayoutParams
                layoutParams.topMargin = target.toInt()
                layoutParams.leftMargin = toLeftTarget.toInt()
                layoutParams.rightMargin = toRightTarget.toInt()
                layoutParams.width = searchWidth.toInt()
                // Assigning the params back makes the view lay itself out again. Changing the
                // fields alone would not move the bar.
                search_ll_search.layoutParams = layoutParams
                // Past 63 units of scroll the bar is narrow, so the shorter hint is shown.
                if (mDy > 63) {
                    home_search_below.text = "请输入商品"
                } else {
                    home_search_below.text = "请输入商品或游戏名称"
                }
            }
        })
    }

    var receiver: Receiver? = null

    @SuppressLint("NewApi")
    @RequiresApi(16)
    private val activityRun = Runnable {
        //显示活动轮播图弹框
        if (show && isShow == 0) {
            start(bean!!.data.indexBonusUrl)
            isShow = 1
        }
    }

    @RequiresApi(21)
    fun showData() {
        //为首页模块化数据设置adapter
        initAdapter()
        homeAdapter!!.setData(bean!!)
        homeAdapter!!.setOnclick(this)
        home_new_recycleview.adapter = homeAdapter
        home_money_type_tv.text = bean!!.data.defaultCurrency.zh_name
        home_money_type_iv.visibility = View.VISIBLE
        //本地存储getErrorLogUrl
        SPUtils.put(context!!, "errorurl", bean!!.data.errorLogUrl)
        val homeDataBean = bean!!.data
        //本地存储token
        if (homeDataBean.token != "") {
            SPUtils.put(context!!, "token", homeDataBean.token)
        }
        SPUtils.put(context!!, "id", bean!!.data.defaultCurrency.id.toString())
        SPUtils.put(context!!, "en_name", bean!!.data.defaultCurrency.en_name.toString())
        SPUtils.put(context!!, "zh_name", bean!!.data.defaultCurrency.zh_name.toString())
        SPUtils.put(context!!, "symbol", bean!!.data.defaultCurrency.symbol.toString())
        //公告弹框显示中则不再弹其它框
        if (updatePopWinw?.isShowing == true) {
            return
        }
        /**
         * 优惠 升级弹框
         */
        var usl = bean!!.data.userUpgradeCardUrl
        if (usl.isNotEmpty()) {
            // substringAfter keeps everything after the first "=". For example, "page?id=12&t=3"
            // gives "12&t=3", and a url with no "=" gives the whole url.
            webId = usl.substringAfter("=")
            showDiscountDialog(usl)
        } else if (regBonus == "1") {
            showRegbounds()
            SPUtils.put(context!!, "regBonus", "")
        } else {
            //若没有要显示的弹框就显示活动轮播图
            if (bean!!.data.indexBonusUrl != null) {
                if (bean!!.data.indexBonusUrl != "") {
                    show = true
                    // Removing the callback first means repeated refreshes within 100 ms queue
                    // only one activityRun.
                    handler.removeCallbacks(activityRun)
                    handler.postDelayed(activityRun, 100)
                }
            }
        }
    }

    /**
     * Wraps the WebView in a transparent FrameLayout and shows it full screen. Outside taps do not
     * close it. It is closed by the page through JsBridge, by getLevelSuccess or by onDestroy.
     */
    private fun showDiscountDialog(usl: String) {
        val activity = FrameLayout(requireContext())
        activity.setBackgroundColor(ContextCompat.getColor(requireActivity(), android.R.color.transparent))
        val contentView = createWebView(usl)
        contentView.setBackgroundColor(ContextCompat.getColor(requireActivity(), android.R.color.transparent))
        val lp = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        activity.addView(contentView, lp)
        onDiscountsDialog = PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true)
        onDiscountsDialog?.contentView = activity
        onDiscountsDialog?.isOutsideTouchable = false
        // With clipping off, the pop-up may draw past the screen bounds, for example under the
        // status bar.
        onDiscountsDialog?.isClippingEnabled = false
        onDiscountsDialog?.showAtLocation(home_search_below, Gravity.CENTER, 0, 0)
    }


    /**
     * Exposed to the page as the "app" object by createWebView.
     */
    inner class JsBridge {
        val homeFragment get() = this@HomeFragment

        /**
         * WebView calls JavaScript interface methods on a background thread, so the dismiss is
         * posted to the UI thread. The type and value arguments are not read here.
         */
        @JavascriptInterface
        fun callUpgradeCloseDiv(type: String, value: String) {
            requireActivity().runOnUiThread {
                onDiscountsDialog?.dismiss()
            }
            requireActivity().runOnUiThread(HomeFragmentJsBridgeCallUpgradeCloseDivClosure(this))
        }

    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun createWebView(url: String): WebView {
        val webView = WebView(requireContext())
        webView.settings.apply {
            useWideViewPort = true
            loadWithOverviewMode = true
            // Each load is fetched from the network and the cache is not used.
            cacheMode = WebSettings.LOAD_NO_CACHE
            javaScriptEnabled = true
            javaScriptCanOpenWindowsAutomatically = true
        }
        webView.addJavascriptInterface(JsBridge(), "app")
        val origin = Uri.parse(url)
        webView.webViewClient = object : WebViewClient() {
            @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                val target = request?.url
                if (target != null && isSameOrigin(origin, target)) {
                    // Returning true tells the WebView this navigation has been handled here, so
                    // it does not load the url a second time without headers.
                    view?.loadUrl(target.toString(), map)
                    return true
                }
                return super.shouldOverrideUrlLoading(view, request)
            }
        }
        // map is a single shared field, so each createWebView call overwrites the previous
        // headers. The time header holds the moment of creation, not of each navigation.
        map["device"] = "android"
        map["version"] = version
        map["currency"] = id
        map["equipment"] = SPUtils.get(BaseApplication.context, "phone", "") as String
        map["sn"] = only
        map["time"] = DateUtils.getToTen(DateUtils.getNow(DateUtils.FORMAT_LONG_CN))
        map["token"] = token
        map["language"] = BaseApplication.number
        webView.loadUrl(url, map)
        return webView
    }

    private fun isSameOrigin(origin: Uri, target: Uri): Boolean {
        val host = target.host ?: return false
        return host.equals(origin.host, ignoreCase = true) &&
                target.scheme.equals(origin.scheme, ignoreCase = true) &&
                target.port == origin.port
    }

    internal var map: MutableMap<String, String> = HashMap()
    /**
     * The no-argument Handler binds to the looper of the thread that creates the fragment, so
     * activityRun runs on that thread.
     */
    private var handler = Handler()
    //展示切换货币样式pop
    fun showChangeMoneyPop() {
        // Does nothing until a home response has been stored, because the picker lists
        // bean.data.currency.
        if (bean == null) return
        //设置contentView
        val contentView = LayoutInflater.from(context)
                .inflate(R.layout.change_money_type_pop, null)
        //设置背景渐变
        var lp = activity!!.window.attributes
        lp.alpha = 0.4f
        activity!!.window.attributes = lp
        popupWindow = PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true)

        popupWindow?.contentView = contentView
        popupWindow?.isOutsideTouchable = false
        popupWindow?.showAtLocation(home_search_below, Gravity.BOTTOM, 0, 0)
        //根据具体页面实现具体的初始化和点击控制
        val close = contentView.findViewById<ImageView>(R.id.change_money_type_pop_close)
        val recycleview = contentView.findViewById<RecyclerView>(R.id.change_money_type_pop_recycleview)
        changeAdapter = ChangeMoneyAdapter(context!!)
        changeAdapter!!.setOnClick(this)
        // The adapter gets the currency list and the current default id, presumably so it can mark
        // the selected row. Row taps come back to onClick.
        changeAdapter!!.setBean(bean!!.data)
        changeAdapter!!.setMoneyId(bean!!.data.defaultCurrency.id.toString())
        recycleview.layoutManager = LinearLayoutManager(context)
        recycleview.adapter = changeAdapter
        close.setOnClickListener {
            popupWindow!!.dismiss()
        }
        popupWindow?.setOnDismissListener {
            val lp = activity!!.window.attributes
            lp.alpha = 1.0f
            activity!!.window.attributes = lp
        }
    }
    /**
     * Created in init. It is resumed in initData, paused in onPause and used for update downloads
     * in clickLinstener.
     */
    var  mDownloadManager :AppDownloadManager? = null
    //展示首页公告弹框
    fun showAlert() {
        //设置contentView
        val contentView = LayoutInflater.from(context)
                .inflate(R.layout.alert_pop, null)
        //设置背景渐变
        var lp = activity!!.window.attributes
        lp.alpha = 0.4f
        activity!!.window.attributes = lp
        updatePopWinw = PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true)
        updatePopWinw?.contentView = contentView
        //更新为强制更新时不可取消
        if (alertBean!!.data.is_mandatory == "1") {
            updatePopWinw?.isFocusable = false
            updatePopWinw?.isOutsideTouchable = false
        } else {
            updatePopWinw?.isFocusable = true
            updatePopWinw?.isOutsideTouchable = true
        }
        updatePopWinw?.showAtLocation(search_tv_title, Gravity.CENTER, 0, 0)
        updatePopWinw?.setOnDismissListener {
            val lp = activity!!.window.attributes
            lp.alpha = 1.0f
            activity!!.window.attributes = lp
        }
        var title = contentView.findViewById<TextView>(R.id.alert_pop_title)
        var alert_content = contentView.findViewById<TextView>(R.id.alert_pop_content)
        var alert_recycleview = contentView.findViewById<RecyclerView>(R.id.alert_pop_recycleView)
        title.text = alertBean!!.data.message_title
        alert_content.text = alertBean!!.data.message_content
        // The adapter builds the buttons from message_arr, and their taps come back to
        // clickLinstener with the button index.
        var adapter = AlertAdapter(context!!)
        adapter.setOnClick(this)
        adapter.setData(alertBean!!.data)
        alert_recycleview.layoutManager = LinearLayoutManager(context!!)
        alert_recycleview.adapter = adapter
    }

    //无数据
    var viewStub: ViewStub? = null
    /**
     * Inflates the empty state view and wires its retry button to repeat the home request. A
     * ViewStub removes itself from the hierarchy when inflated, so later calls find no stub and
     * skip the block.
     */
    fun showNoMsgkView() {
        viewStub = mView.findViewById<ViewStub>(R.id.noHomeView)
        viewStub?.let {
            badNetworkView = it.inflate()
            badNetworkView!!.findViewById<View>(R.id.no_net_btn).setOnClickListener {
                mPresenter?.getHomeMsg()
            }
        }
    }

    fun hideNoMsgkView() {
        // The empty state view is only hidden, not removed, so a later successful load leaves it
        // in place.
        if (badNetworkView != null) {
            badNetworkView?.visibility = View.GONE
        }
    }

    //接口接收视图在这里 区分请求成功与失败

    override fun onClick(position: Int) {
        popupWindow!!.dismiss()
        id = bean!!.data.currency[position].id.toString()
        mPresenter?.changeMoneyType(id)
    }

    /**
     * position is an index into a banner config's data list. Every indexConfig entry of type
     * "banner" is handled with the same position. For each item, need_login "1" with an empty
     * token sends the user to login instead. Otherwise jump_type selects the target: product
     * details, search list, a category EventBean, sort list or a web page.
     */
    override fun click(position: Int) {
        for (i in 0..(bean!!.data.indexConfig.size - 1)) {
            var configBean = bean!!.data.indexConfig[i]
            /**
             *  轮播图状态
             */
            if (configBean.type == "banner") {
                var dataBean = bean!!.data.indexConfig[i].data[position]
                /**
                 * 详情
                 */
                if (dataBean.jump_type == "goods_info") {
                    // goods_info and webview items with an empty jump_info do nothing. search and
                    // cate_list items still navigate, even with an empty value.
                    if (dataBean.need_login == "1") {
                        if (token == "") {
                            ARouter.getInstance().build("/Login/login").navigation()
                        } else {
                            if (dataBean.jump_info != "") {
                                ARouter.getInstance().build("/Shopdetails/Shopdetails").withString("gid", dataBean.jump_info).withString("accountId", "").navigation()
                            }
                        }
                    } else {
                        if (dataBean.jump_info != "") {
                            ARouter.getInstance().build("/Shopdetails/Shopdetails").withString("gid", dataBean.jump_info).withString("accountId", "").navigation()
                        }
                    }
                }
                /**
                 * 搜索
                 */
                else if (dataBean.jump_type == "search") {
                    if (dataBean.need_login == "1") {
                        if (token == "") {
                            ARouter.getInstance().build("/Login/login").navigation()
                        } else {

                            ARouter.getInstance().build("/SearchList/searchList").withString("title", dataBean.jump_info).navigation()
                        }
                    } else {

                        ARouter.getInstance().build("/SearchList/searchList").withString("title", dataBean.jump_info).navigation()
                    }
                }
                /**
                 * 分类
                 */
                else if (dataBean.jump_type == "cate_index") {
                    if (dataBean.need_login == "1") {
                        if (token == "") {
                            ARouter.getInstance().build("/Login/login").navigation()
                        } else {
                            // The category jump is sent as an EventBus event with bonus "1" and
                            // the category id, not as a route.
                            var event = EventBean()
                            event.setBonus("1")
                            event.setId(dataBean.jump_info)
                            EventBus.getDefault().post(event)
                        }
                    } else {
                        var event = EventBean()
                        event.setBonus("1")
                        event.setId(dataBean.jump_info)
                        EventBus.getDefault().post(event)
                    }
                }
                /**
                 *     商品列表
                 */
                else if (dataBean.jump_type == "cate_list") {
                    if (dataBean.need_login == "1") {
                        if (token == "") {
                            ARouter.getInstance().build("/Login/login").navigation()
                        } else {
                            ARouter.getInstance().build("/Sortlist/sortlist").
                                    withString("cat_id", dataBean.jump_info).withString("title", dataBean.title).navigation()
                        }
                    } else {
                        ARouter.getInstance().build("/Sortlist/sortlist").
                                withString("cat_id", dataBean.jump_info).withString("title", dataBean.title).navigation()
                    }
                }
                /**
                 *    网页
                 */
                else if (dataBean.jump_type == "webview") {
                    if (dataBean.need_login == "1") {
                        if (token == "") {
                            ARouter.getInstance().build("/Login/login").navigation()
                        } else {
                            if (dataBean.jump_info != "") {
                                ARouter.getInstance().build("/Banner/banner").withString("webview", dataBean.jump_info).navigation()
                            }
                        }
                    } else {
                        if (dataBean.jump_info != "") {
                            ARouter.getInstance().build("/Banner/banner").withString("webview", dataBean.jump_info).navigation()
                        }
                    }
                }
            }
        }
    }

    override fun clickLinstener(position: Int) {
        // position indexes message_arr. "upgrade" starts the APK download and closes the pop-up.
        // "cancel" closes it only when the update is not mandatory. "normal" opens the url in the
        // banner page. Any other type does nothing.
        var dataBean = alertBean!!.data.message_arr[position]
        if (dataBean.type == "upgrade") {
            mDownloadManager!!.downloadApk(dataBean.url, "KA-CN", "版本更新")
            updatePopWinw!!.dismiss()
        } else if (dataBean.type == "cancel") {
            //若更新提示为可取消则消失
            if (alertBean!!.data.is_mandatory != "1") {
                updatePopWinw!!.dismiss()
            }
        } else if (dataBean.type == "normal") {
            ARouter.getInstance().build("/Banner/banner").withString("webview", dataBean.url).navigation()
            updatePopWinw!!.dismiss()
        }
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun homeSuccess(homeNewBean: HomeBean) {
        if (homeNewBean.code == 1) {
            if (view != null) {
                hideNoMsgkView()
                fragment_home_relativeLayout.visibility = View.VISIBLE
                bean = HomeBean()
                bean = homeNewBean
                showData()
            }
        } else {
            if (homeNewBean.code == 40003 || homeNewBean.code == 40001) {
                ARouter.getInstance().build("/Login/login").navigation()
            } else {
                if (view != null) {
                    fragment_home_relativeLayout.visibility = View.GONE
                    showNoMsgkView()
                    val toast = Toast.makeText(context!!, homeNewBean.msg, Toast.LENGTH_SHORT)
                    toast.show()
                }
            }
        }
        home_smartRefresh.finishRefresh()
    }

    override fun homeError(error: String) {
        Log.e("homeError", error)
        home_smartRefresh.finishRefresh()
        fragment_home_relativeLayout.visibility = View.GONE
        showNoMsgkView()
        val toast = Toast.makeText(context!!, "网络请求失败,请重试", Toast.LENGTH_SHORT)
        toast.show()
        // error_map is not reset here, so the JSON reported is whatever the previous error handler
        // left in it.
        error(BaseConstant.home, Gson().toJson(error_map), error)
    }

    override fun getChangeSuccess(bean: ChangeMoneyTypeBean) {
        // On success the chosen id is saved and home data is requested again, so showData rewrites
        // the stored currency fields. The "refresh" broadcast is a different action from the
        // "change" action this fragment listens for.
        if (bean.code == 1) {
            SPUtils.put(context!!, "id", id)
            mPresenter?.getHomeMsg()
            val intent = Intent("refresh")
            context!!.sendBroadcast(intent)
        } else {
            if (bean.code == 40003 || bean.code == 40001) {
                ARouter.getInstance().build("/Login/login").navigation()
            } else {
                val toast = Toast.makeText(context!!, bean.msg, Toast.LENGTH_SHORT)
                toast.show()
            }
        }
    }

    override fun getChangeError(error: String) {
        Log.e("getChangeError", error)
        // A fresh map on each failure means the report carries only the id of the currency that
        // failed.
        error_map = LinkedHashMap()
        error_map!!.put("currenyId", id)
        error(BaseConstant.changeMoneyType, Gson().toJson(error_map), error)
        val toast = Toast.makeText(context!!, "网络请求失败,请重试", Toast.LENGTH_SHORT)
        toast.show()
    }

    override fun jPushSuccess(bean: JPushBean) {
        // Both branches only log the server message; a failed registration is not retried here.
        if (bean.code == 1) {
            Log.e("jPushSuccess", bean.msg)
        } else {
            Log.e("jPushSuccess", bean.msg)
        }
    }

    override fun jPushError(error: String) {
        Log.e("jPushError", error)
        error_map = LinkedHashMap()
        // Reports the registration id that getData sent.
        error_map!!.put("regid", registrationID)
        error(BaseConstant.jPush, Gson().toJson(error_map), error)
    }

    override fun getAlertSuccess(bean: AlertBean) {
        // The alert is shown only when the server sets is_display to "1" and the fragment still
        // has a view. Otherwise the response is kept in alertBean but not shown.
        if (bean.code == 1) {
            alertBean = AlertBean()
            alertBean = bean
            if (alertBean!!.data.is_display == "1") {
                if (view != null) {
                    showAlert()
                }
            }
        } else if (view != null) {
            Log.e("getAlertSuccess", "${bean.msg}")
        }
    }

    override fun getAlertError(error: String) {
        Log.e("getAlertError", error)
        error_map = LinkedHashMap()
        // Reports with an empty parameter map, since the alert request takes no parameters shown
        // here.
        error(BaseConstant.alert, Gson().toJson(error_map), error)
    }

    override fun getLevelSuccess(bean: DiscountBean) {
        // Closes the upgrade WebView after a level request with code 1. onDiscountsDialog must
        // already exist, because of the !!.
        if (bean.code == 1) {
            if (onDiscountsDialog!!.isShowing) {
                onDiscountsDialog?.dismiss()
            }
        }
    }

    /**
     * Failures of the level request are ignored, and the upgrade pop-up stays open.
     */
    override fun getLevelError(error: String) {

    }

    override fun onDestroy() {
        super.onDestroy()
        // Undoes the registerReceiver call in init. The pop-ups are closed before the WebView is
        // destroyed.
        context!!.unregisterReceiver(receiver)
        popupWindow?.dismiss()
        webPopWindow?.dismiss()
        updatePopWinw?.dismiss()
        onDiscountsDialog?.dismiss()
        ((onDiscountsDialog?.contentView as? ViewGroup)?.getChildAt(0) as? WebView)?.destroy()
    }

    /**
     * Handles the "change" broadcast: an optional "position" extra is passed to setNum, then the
     * stored home data is set again to redraw the list. It depends on homeAdapter and bean, which
     * are set after the first successful home load.
     */
    inner class Receiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            var number = intent!!.getStringExtra("position")
            if (number != null) {

                homeAdapter!!.setNum(number)
            }
            homeAdapter!!.setData(bean!!)
        }
    }
}
