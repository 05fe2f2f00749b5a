/*
 * Drives a two-level category screen: a vertical list of top-level categories on one side, a
 * three-column grid of the selected category's subcategories, a banner, a currency switcher popup,
 * a search entry and a customer-service link. The presenter's sort() result arrives in
 * getSortSuccess, which stores it as sortBean, saves the default currency, picks the category
 * matching cat_id (or the first) and hands data to both adapters. Taps on the left list come back
 * through clickLinstener, and currency picks through onClick, which leads to getChangeSuccess and
 * then a fresh sort(). Data is reloaded by pull-to-refresh, a "refresh" broadcast and the retry
 * button, while EventBean events change the selected category.
 */
package com.cyverel.module_sort.fragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.google.gson.Gson
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.cyverel.baselibrary.common.BaseConstant
import com.cyverel.baselibrary.data.bean.EventBean
import com.cyverel.baselibrary.presenter.view.ClickLinstener
import com.cyverel.baselibrary.presenter.view.OnClick
import com.cyverel.baselibrary.ui.fragment.BaseMvpFragment
import com.cyverel.baselibrary.utils.QiYuUtil
import com.cyverel.baselibrary.utils.SPUtils
import com.cyverel.module_sort.R
import com.cyverel.module_sort.adapter.ChangeMoneyAdapter
import com.cyverel.module_sort.adapter.SortOneAdapter
import com.cyverel.module_sort.adapter.SortTwoAdapter
import com.cyverel.module_sort.data.bean.ChangeMoneyTypeBean
import com.cyverel.module_sort.data.bean.SortBean
import com.cyverel.module_sort.presenter.SortPresenter
import com.cyverel.module_sort.view.SortByBanner
import com.cyverel.module_sort.view.SortView
import com.briberix.baselibrary.widgets.CustomTextView

import kotlin.jvm.JvmField

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.runOnUiThread

/**
 * Reachable through the ARouter path /sort/main; it receives presenter results through SortView,
 * currency-item taps through OnClick and left-list taps through ClickLinstener.
 */
@Route(path = "/sort/main")
class SortFragment : BaseMvpFragment<SortPresenter>(),
    SortView, OnClick, ClickLinstener {

    var oneAdapter: SortOneAdapter? = null
    var twoAdapter: SortTwoAdapter? = null
    /**
     * Subcategories of the currently selected top-level category; showTwoList replaces it and
     * passes it to the grid adapter.
     */
    var list: List<SortBean.DataBean.CategoryBean.SubBean> = mutableListOf()
    var popupWindow: PopupWindow? = null
    var changeAdapter: ChangeMoneyAdapter? = null
    /**
     * Last response whose code was 1; it stays null until the first success. Some click paths
     * check it for null first, while others dereference it with !!.
     */
    var sortBean: SortBean? = null
    var viewStub: ViewStub? = null
    var badNetworkView: View? = null
    /**
     * Currency id picked in the popup, kept so getChangeSuccess can persist it and getChangeError
     * can report it.
     */
    var money_id: Int = 0
    /**
     * Index chosen by the last matching pass. It is 0 both when the first category matches and
     * when none matches, and both cases select index 0.
     */
    var sign: Int = 0

    /**
     * Injected by ARouter from the "cat_id" extra and later overwritten by EventBean events. It is
     * compared as a string with each category's numeric cat_id.
     */
    @JvmField
    @Autowired(name = "cat_id")
    var cat_id: String = ""
    var url: String = ""
    var zh_name: String = ""
    var en_name: String = ""
    /**
     * Registered in initView and unregistered in onDestroy.
     */
    var sortReceiver: SortReceiver? = null

    override fun bindLayout(): Int = R.layout.fragment_sort
    /**
     * Order matters here. init() creates the presenter before sortClick, initAdapter and sort()
     * use it, and the adapters must exist before a response arrives, because getSortSuccess
     * dereferences them with !!.
     */
    override fun initView() {
        init()
        sortClick()
        initAdapter()
        mPresenter.sort()
        changeBar(com.cyverel.baselibrary.R.color.colorWhite)
        view!!.findViewById<SmartRefreshLayout>(R.id.sort_smartRefresh).setOnRefreshListener {
            //刷新
            mPresenter.sort()
            // The header is closed right after the request is sent, so it does not wait for the
            // response.
            view!!.findViewById<SmartRefreshLayout>(R.id.sort_smartRefresh).finishRefresh()
        }
        sortReceiver = SortReceiver()
        // Any broadcast with the action "refresh" triggers SortReceiver, which reloads the data.
        val intentFilter: IntentFilter = IntentFilter("refresh")
        context!!.registerReceiver(sortReceiver, intentFilter)
    }

    override fun initData() {
        // Posts the plain string "redDot" to EventBus for subscribers of String events.
        EventBus.getDefault().post("redDot")
    }

    /**
     * When the fragment becomes visible again, the currency name saved in SPUtils is read back so
     * the label shows a currency changed while it was hidden. en_name is stored but only zh_name
     * is displayed.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            changeBar(com.cyverel.baselibrary.R.color.colorWhite)
            zh_name = SPUtils.get(context!!, "zh_name", "") as String
            en_name = SPUtils.get(context!!, "en_name", "") as String
            context!!.runOnUiThread {
                view!!.findViewById<CustomTextView>(R.id.sort_money_type).text = zh_name
                view!!.findViewById<ImageView>(R.id.sort_money_iv).visibility = View.VISIBLE
            }
        }
    }

    /**
     * Builds the customer-service URL from the base URL with the user fields, an empty order_sn
     * and the version. It also registers for EventBus events, which onDestroy undoes.
     */
    fun init() {
        mPresenter = SortPresenter()
        mPresenter.mView = this
        Log.e("init", cat_id)
        url = BaseConstant.baseUrl + "qiyu_info.php?act=info&from=分类页面&uname=" + uname +
                "&uid=" + uid + "&order_sn=" + "" + "&version=" + version
        EventBus.getDefault().register(this)
        view!!.findViewById<SmartRefreshLayout>(R.id.sort_smartRefresh)
            .setRefreshHeader(ClassicsHeader(context))
    }

    fun sortClick() {
        view!!.findViewById<RelativeLayout>(R.id.sort_money_type_rl).setOnClickListener {
            // The popup reads sortBean with !!, so it opens only after data has loaded and at
            // least one currency exists.
            if (sortBean != null && sortBean!!.data.currency.size > 0) {
                showChangeMoneyPop()
            }
        }
        view!!.findViewById<LinearLayout>(R.id.sort_search_linearLayout)
            .setOnClickListener(SortFragmentSortClickClosure2)
        view!!.findViewById<LinearLayout>(R.id.sort_money_server_linearLayout).setOnClickListener {
            QiYuUtil.qiYu(uname, uid, url)
        }

        view!!.findViewById<ImageView>(R.id.sort_image).setOnClickListener {
            // Until the first successful load, a tap on the banner does nothing.
            sortBean?.let { SortByBanner.sortBanner(it.data.categoryBanner, token) }
        }
    }


    /**
     * Runs on the main thread. If data is not loaded yet, only cat_id is stored, and
     * getSortSuccess applies it later. Example: categories with ids 5, 8 and 9 and an event id of
     * "8" give i=1, so sign=1 and index 1 is shown. An id of "5" or an unknown id leaves sign at 0
     * and selects index 0.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getCatId(eventBean: EventBean) {
        cat_id = eventBean.id
        Log.e("sort", cat_id)
        if (sortBean == null) return
        sign = 0
        // Every isCheck flag is cleared so that only the chosen category stays checked.
        for (i in 0 until sortBean!!.data.category.size) {
            sortBean!!.data.category[i].isCheck = false
            if (sortBean!!.data.category[i].cat_id.toString() == cat_id) {
                sortBean!!.data.category[i].isCheck = true
                sign = i
                showTwoList(i)
            }
        }
        if (sign != 0) {
            sortBean!!.data.category[sign].isCheck = true
            showTwoList(sign)
        } else {
            sortBean!!.data.category[0].isCheck = true
            showTwoList(0)
        }
        // Redraws the left list so the new check flags show.
        oneAdapter!!.notifyDataSetChanged()
    }

    /**
     * The left list uses a vertical layout and the right side a 3-column grid. The adapters are
     * attached to their RecyclerViews only in getSortSuccess.
     */
    fun initAdapter() {
        oneAdapter = SortOneAdapter(context!!)
        oneAdapter!!.setClick(this)
        view!!.findViewById<RecyclerView>(R.id.sort_one_rv).layoutManager =
            LinearLayoutManager(context)
        twoAdapter = SortTwoAdapter(context!!)
        view!!.findViewById<RecyclerView>(R.id.sort_two_rv).layoutManager =
            GridLayoutManager(context, 3)
    }

    /**
     * Dims the activity window to alpha 0.4 while the popup is open. The popup lists sortBean's
     * currencies with the default one marked, and a tapped item returns through onClick.
     */
    fun showChangeMoneyPop() {
        val view: View =
            LayoutInflater.from(context).inflate(R.layout.change_money_type_pop, null)
        val attributes: WindowManager.LayoutParams = activity!!.window.attributes
        attributes.alpha = 0.4f
        activity!!.window.attributes = attributes
        // The final argument makes the popup focusable, so it takes the back key and touches.
        popupWindow = PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        popupWindow?.contentView = view
        popupWindow?.isOutsideTouchable = false
        popupWindow?.showAtLocation(
            this@SortFragment.view!!.findViewById<CustomTextView>(R.id.sort_search),
            Gravity.BOTTOM,
            0,
            0
        )
        val changeIcon = view.findViewById<ImageView>(R.id.change_money_type_pop_close)
        val recyclerView = view.findViewById<RecyclerView>(R.id.change_money_type_pop_recycleview)
        changeAdapter = ChangeMoneyAdapter(context!!)
        changeAdapter!!.setBean(sortBean!!.data)
        changeAdapter!!.setMoneyId(sortBean!!.data.defaultCurrency.id.toString())
        changeAdapter!!.setOnClick(this)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = changeAdapter
        changeIcon.setOnClickListener {
            popupWindow!!.dismiss()
        }
        // Restores full alpha on every way of closing: the close icon, the back key, or onClick
        // after a pick.
        popupWindow!!.setOnDismissListener {
            val wl = activity!!.window.attributes
            wl.alpha = 1f
            activity!!.window.attributes = wl
        }
    }

    /**
     * Swaps the grid data for the subcategories at position and reloads the banner image. The
     * image load is skipped when the fragment has no activity, but the grid data is still set.
     */
    fun showTwoList(position: Int) {
        list = sortBean!!.data.category[position].sub
        val activity = activity
        if (activity != null) {
            Glide.with(activity)
                .load(sortBean!!.data.categoryBanner.image)
                .apply(
                    RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .disallowHardwareConfig()
                )
                .into(view!!.findViewById<ImageView>(R.id.sort_image))
        }
        twoAdapter!!.setData(list)
    }

    /**
     * The first call finds the ViewStub, inflates it and wires the retry button. Inflating removes
     * the stub from the hierarchy, so later calls find null and only make the already inflated
     * view visible again.
     */
    fun showNoNetView() {
        viewStub = mView.findViewById<ViewStub>(R.id.noSortView)
        if (viewStub != null) {
            badNetworkView = viewStub!!.inflate()
            badNetworkView!!.findViewById<View>(R.id.no_net_btn).setOnClickListener {
                mPresenter.sort()
            }
        } else {
            badNetworkView?.visibility = View.VISIBLE
        }
    }

    /**
     * Does nothing before the first inflation, because badNetworkView is still null.
     */
    fun hideNoNetView() {
        if (badNetworkView != null) {
            badNetworkView!!.visibility = View.GONE
        }
    }

    /**
     * position indexes sortBean's currency list. The chosen id is stored, the presenter is asked
     * to switch, and the popup is closed.
     */
    override fun onClick(position: Int) {
        money_id = sortBean!!.data.currency[position].id
        mPresenter.changeMoneyType(money_id.toString())
        popupWindow!!.dismiss()
    }

    /**
     * Called by the left-list adapter when a category is tapped.
     */
    override fun clickLinstener(position: Int) {
        showTwoList(position)
    }


    /**
     * Declared inner so that onReceive can reach the fragment's presenter.
     */
    inner class SortReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            Log.e("SortReceiver", "123123312321312312123")
            mPresenter.sort()
        }
    }

    /**
     * Code 1 shows the data, code 40003 routes to the login screen, and any other code hides the
     * content, shows the retry view and toasts the server message.
     */
    override fun getSortSuccess(bean: SortBean) {
        if (bean?.code == 1) {
            hideNoNetView()
            view!!.findViewById<RelativeLayout>(R.id.sort_rl).visibility = View.VISIBLE
            sortBean = SortBean()
            sortBean = bean
            // The label update is posted to the UI thread.
            context!!.runOnUiThread {
                view!!.findViewById<CustomTextView>(R.id.sort_money_type).text =
                    sortBean!!.data.defaultCurrency.zh_name
                view!!.findViewById<ImageView>(R.id.sort_money_iv).visibility = View.VISIBLE
            }
            // Persists the default currency, which onHiddenChanged reads back for the label.
            SPUtils.put(context!!, "id", bean.data.defaultCurrency.id.toString())
            SPUtils.put(context!!, "en_name", bean.data.defaultCurrency.en_name)
            SPUtils.put(context!!, "zh_name", bean.data.defaultCurrency.zh_name)
            SPUtils.put(context!!, "symbol", bean.data.defaultCurrency.symbol)
            sign = 0
            // Same selection as getCatId. Here bean and sortBean are the same object, so clearing
            // flags on one and setting them on the other touches the same list.
            for (i in 0 until bean.data.category.size) {
                bean.data.category[i].isCheck = false
                if (bean.data.category[i].cat_id.toString() == cat_id) {
                    sortBean!!.data.category[i].isCheck = true
                    sign = i
                    showTwoList(i)
                }
            }
            if (sign != 0) {
                sortBean!!.data.category[sign].isCheck = true
                showTwoList(sign)
            } else {
                sortBean!!.data.category[0].isCheck = true
                showTwoList(0)
            }
            // The left adapter gets the whole response, and both adapters are reattached on every
            // success.
            oneAdapter!!.setData(sortBean!!)
            view!!.findViewById<RecyclerView>(R.id.sort_one_rv).adapter = oneAdapter
            view!!.findViewById<RecyclerView>(R.id.sort_two_rv).adapter = twoAdapter
        } else if (bean.code == 40003) {
            ARouter.getInstance().build("/Login/login").navigation()
        } else {
            view!!.findViewById<RelativeLayout>(R.id.sort_rl).visibility = View.GONE
            showNoNetView()
            Toast.makeText(context!!, bean.msg, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Hides the content, shows the retry view, reports the failure with an empty parameter map
     * serialized as "{}", and shows a toast.
     */
    override fun getSortError(error: String) {
        Log.e("getSortError", error)
        showNoNetView()
        view!!.findViewById<RelativeLayout>(R.id.sort_rl).visibility = View.GONE
        error_map = mutableMapOf<String, String>()
        error(
            BaseConstant.sort,
            Gson().toJson(error_map),
            error
        )
        Toast.makeText(context!!, "网络请求失败，请重试", Toast.LENGTH_SHORT).show()
    }

    /**
     * On success the chosen id is saved under "id" and the data is reloaded, so the label and
     * default currency come from the new response.
     */
    override fun getChangeSuccess(bean: ChangeMoneyTypeBean) {
        if (bean?.code == 1) {
            Toast.makeText(context!!, bean.msg, Toast.LENGTH_SHORT).show()
            SPUtils.put(context!!, "id", money_id.toString())
            mPresenter.sort()
        } else if (bean.code == 40003) {
            ARouter.getInstance().build("/Login/login").navigation()
        } else {
            Toast.makeText(context!!, bean.msg, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Reports the failed switch with the attempted currency id under the key "currenyId".
     */
    override fun getChangeError(error: String) {
        Log.e("getSortError", error)
        error_map = mutableMapOf<String,String>()
        error_map!!["currenyId"] = money_id.toString()
        error(
            BaseConstant.changeMoneyType,
            Gson().toJson(error_map),
            error
        )
        Toast.makeText(context!!, "网络请求失败，请重试", Toast.LENGTH_SHORT).show()
    }


    /**
     * Undoes the EventBus registration from init and the receiver registration from initView.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        context!!.unregisterReceiver(sortReceiver)
    }


}
