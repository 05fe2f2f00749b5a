/*
 * Shows the user's accounts, grouped by type, in a RecyclerView and loads them through
 * AccountManagerPresenter. The user can narrow the list to one group from a popup, or switch to an
 * edit mode to pick accounts and delete them. The click handlers share state: bean holds the last
 * full response, customBean the groups now shown, delBean the ids picked for deletion, and isEdit,
 * isAll and allStatus track the edit toggle, the select-all check and the filter. Each selection
 * change writes the selected flags on customBean's items, hands the list back to the adapter and
 * updates the delete count label. A successful delete calls getAccount again, and its success
 * handler resets all of this state.
 */
package com.cyverel.module_my.activity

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

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cyverel.baselibrary.common.AppManager
import com.cyverel.baselibrary.common.BaseApplication
import com.cyverel.baselibrary.presenter.view.OnClick
import com.cyverel.baselibrary.ui.activity.BaseMvpActivity
import com.cyverel.baselibrary.widgets.SpaceItemDecoration
import com.cyverel.module_my.R
import com.cyverel.module_my.adapter.AccountManagerAdapter
import com.cyverel.module_my.adapter.AccountSelectorPopAdapter
import com.cyverel.module_my.data.bean.AccountDeleteBean
import com.cyverel.module_my.data.bean.AccountManagerBean
import com.cyverel.module_my.presenter.AccountManagerPresenter
import com.cyverel.module_my.view.AccountManagerView
import com.briberix.baselibrary.widgets.CustomTextView

/**
 * 账号管理
 */
class AccountManagerActivity : BaseMvpActivity<AccountManagerPresenter>(), AccountManagerView,
    OnClick {
    var adapter: AccountManagerAdapter? = null
    /**
     * Groups now rendered: either bean.data itself or a one-element list holding a group from
     * bean.data. The element is the same Data object in both cases, so flags set through
     * customBean also change what bean holds.
     */
    var customBean: List<AccountManagerBean.Data>? = null
    var bean: AccountManagerBean? = null
    var selectorPopAdapter: AccountSelectorPopAdapter? = null
    var popupWindow: PopupWindow? = null
    var badNetworkView: View? = null
    var viewStub: ViewStub? = null
    /**
     * Account ids, as strings, picked for the batch delete. The contains checks before each add
     * keep each id in the list once, so delBean.size is the count shown on the delete button.
     */
    var delBean: List<String> = ArrayList()
    /**
     * Current filter choice: 0 means all groups, and n > 0 means the group at bean.data[n - 1]. It
     * is also handed to the popup adapter through setRow.
     */
    var allStatus: Int? = 0
    var isEdit: Boolean? = false
    var isAll: Boolean? = false
    override fun bindLayout(): Int {
        return R.layout.activity_account
    }

    /**
     * init registers the listeners and creates the presenter before initAdapter creates the
     * adapter. Handlers that call adapter!! rely on that adapter existing and on data having
     * arrived.
     */
    override fun initView() {
        init()
        initAdapter()
    }

    /**
     * Starts the load, and the response is handled in getAccountSuccess.
     */
    override fun initData() {
        mPresenter.getAccount()
    }

    //无消息View
    fun showNoMsgkView() {
        // The stub is inflated only if it is still found by its id. The inflated view is kept in
        // badNetworkView so that hideNoMsgkView can hide it later.
        viewStub = mView.findViewById(R.id.noaccount)
        if (null != viewStub) {
            badNetworkView = viewStub!!.inflate()
        }
        findViewById<RecyclerView>(R.id.account_recyclerview).visibility = View.GONE
    }

    //有列表数据显示
    fun hideNoMsgkView() {
        // badNetworkView stays null until the stub has been inflated, so the ?. skips hiding when
        // the empty view was never shown.
        badNetworkView?.visibility = View.GONE
        findViewById<RecyclerView>(R.id.account_recyclerview).visibility = View.VISIBLE
    }

    fun init() {
        // Creates the presenter and attaches this activity as its view, which getAccount and
        // getDelete need in order to report back.
        mPresenter = AccountManagerPresenter()
        mPresenter.mView = this
        //删除
        findViewById<CustomTextView>(R.id.account_bottom_view_num).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(p0: View?) {
                // Sends one request only when something is picked, with the ids joined by commas,
                // e.g. ["12","15"] becomes "12,15".
                if (delBean.size > 0) {
                    delBean.joinToString(separator = ",")
                    mPresenter.getDelete(delBean.joinToString(separator = ","))
                }
            }

        })
        //全选
        findViewById<LinearLayout>(R.id.account_bottom_view_linearLayout).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(p0: View?) {
                // Select-all toggle. If it was on, every group and item flag is cleared and
                // delBean is emptied. If it was off, every flag is set and each id is added once.
                // Example: groups holding ids 1, 2 and 3 give delBean ["1","2","3"] and the label
                // "删除号码(3)".
                if (isAll == true) {
                    isAll = false
                    findViewById<ImageView>(R.id.account_bottom_view_image).setBackgroundResource(
                        R.mipmap.no_check
                    )
                    delBean = ArrayList()
                    for (i in 0..customBean!!.size - 1) {
                        customBean!![i].type_selected = false
                        for (j in 0..customBean!![i].account_list.size - 1) {
                            customBean!![i].account_list[j].item_selected = false
                            if (delBean.contains(customBean!![i].account_list[j].id.toString())) {
                                delBean += customBean!![i].account_list[j].id.toString()
                            }
                        }
                    }
                } else {
                    isAll = true
                    findViewById<ImageView>(R.id.account_bottom_view_image).setBackgroundResource(
                        R.mipmap.check
                    )
                    for (i in 0..customBean!!.size - 1) {
                        customBean!![i].type_selected = true
                        for (j in 0..customBean!![i].account_list.size - 1) {
                            customBean!![i].account_list[j].item_selected = true
                            if (!delBean.contains(customBean!![i].account_list[j].id.toString())) {
                                delBean += customBean!![i].account_list[j].id.toString()
                            }
                        }
                    }
                }
                // The list is pushed back and the adapter reattached so the rows redraw with the
                // new check states.
                adapter!!.setList(customBean!!, isEdit!!)
                findViewById<RecyclerView>(R.id.account_recyclerview).adapter = adapter
                findViewById<CustomTextView>(R.id.account_bottom_view_num).text =
                    "删除号码" + "(" + delBean.size.toString() + ")"
            }

        })
        //筛选
        findViewById<CustomTextView>(R.id.account_top_view_title).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(p0: View?) {
                // The filter popup opens only outside edit mode. Because of this, customBean
                // always holds every group while editing.
                if (isEdit == false) {
                    showSelectorPop()
                }
            }
        })
        //返回上一页
        findViewById<RelativeLayout>(R.id.account_navigation_bar_back).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(p0: View?) {
                AppManager.getInstance().finishActivity(this@AccountManagerActivity)
            }

        })
        //编辑/完成
        findViewById<LinearLayout>(R.id.account_navigation_bar_right).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(p0: View?) {
                // Leaving edit mode hides the bottom delete bar and removes the list's bottom
                // margin. Entering it shows the bar and gives the RecyclerView a 140-pixel bottom
                // margin so the bar does not cover the last rows.
                if (isEdit == true) {
                    isEdit = false
                    findViewById<CustomTextView>(R.id.account_navigation_bar_right_tv).text = "编辑"
                    findViewById<RelativeLayout>(R.id.account_bottom_view).visibility = View.GONE
                    val params = findViewById<RecyclerView>(R.id.account_recyclerview).layoutParams as RelativeLayout.LayoutParams
                    params.bottomMargin = 0
                    findViewById<RecyclerView>(R.id.account_recyclerview).layoutParams = params
                } else {
                    isEdit = true
                    findViewById<CustomTextView>(R.id.account_navigation_bar_right_tv).text = "完成"
                    findViewById<RelativeLayout>(R.id.account_bottom_view).visibility = View.VISIBLE
                    val params = findViewById<RecyclerView>(R.id.account_recyclerview).layoutParams as RelativeLayout.LayoutParams
                    params.bottomMargin = 140
                    findViewById<RecyclerView>(R.id.account_recyclerview).layoutParams = params
                }

                // In either direction every selection is cleared and the filter is reset to all
                // groups, so edit mode always starts from the full, unselected list.
                isAll = false
                findViewById<ImageView>(R.id.account_bottom_view_image).setBackgroundResource(R.mipmap.no_check)
                delBean = ArrayList()
                for (i in 0..customBean!!.size - 1) {
                    customBean!![i].type_selected = false
                    for (j in 0..customBean!![i].account_list.size - 1) {
                        customBean!![i].account_list[j].item_selected = false
                        if (delBean.contains(customBean!![i].account_list[j].id.toString())) {
                            delBean += customBean!![i].account_list[j].id.toString()
                        }
                    }
                }
                allStatus = 0
                // Needs a loaded response; bean is set only in getAccountSuccess.
                customBean = bean!!.data
                adapter!!.setList(customBean!!, isEdit!!)
                findViewById<RecyclerView>(R.id.account_recyclerview).adapter = adapter
                findViewById<CustomTextView>(R.id.account_top_view_title).text = "筛选（全部账号）"
                findViewById<CustomTextView>(R.id.account_top_view_title).setTextColor(resources.getColor(
                    R.color.Black_Five))
                findViewById<CustomTextView>(R.id.account_top_view_title).setBackgroundResource(R.drawable.account_all_background)
                findViewById<CustomTextView>(R.id.account_bottom_view_num).text =
                    "删除号码" + "(" + delBean.size.toString() + ")"
            }
        })
    }

    fun initAdapter() {
        adapter = AccountManagerAdapter(this)
        findViewById<RecyclerView>(R.id.account_recyclerview).layoutManager =
            LinearLayoutManager(this)
    }

    /**
     * Dims the activity window to alpha 0.4 and shows a focusable, full-height popup on the right
     * edge. The popup lists the groups in a two-column grid, and its dismiss listener puts the
     * alpha back to 1.
     */
    fun showSelectorPop() {
        var viewPop: View =
            LayoutInflater.from(BaseApplication.context)
                .inflate(R.layout.selector_pop, null)

        //设置背景颜色变暗
        val lp: WindowManager.LayoutParams = window
            .attributes
        lp.alpha = 0.4f
        window.attributes = lp
        popupWindow =
            PopupWindow(
                viewPop,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
                true
            )
        popupWindow!!.setContentView(viewPop)
        popupWindow!!.setOutsideTouchable(false)
        popupWindow!!.showAtLocation(
            findViewById<CustomTextView>(R.id.account_top_view_title),
            Gravity.RIGHT,
            0,
            0
        )
        //弹框数据显示
        var selector_pop_recyclerview =
            viewPop.findViewById<RecyclerView>(R.id.selector_pop_recyclerview)
        // The popup view is inflated anew on each call, so the adapter and the SpaceItemDecoration
        // below are attached to a fresh RecyclerView each time.
        selectorPopAdapter = AccountSelectorPopAdapter(BaseApplication.context!!)
        selectorPopAdapter?.setOnClick(this)
        // Passes the current filter, and because this activity is registered as the OnClick, a
        // tapped cell comes back through onClick(position).
        selectorPopAdapter?.setRow(allStatus!!)
        selectorPopAdapter?.setList(bean?.data!!)
        selector_pop_recyclerview.layoutManager =
            GridLayoutManager(BaseApplication.context, 2)
        selector_pop_recyclerview.addItemDecoration(
            SpaceItemDecoration(
                10
            )
        )
        selector_pop_recyclerview.adapter = selectorPopAdapter
        //恢复背景颜色亮度
        popupWindow!!.setOnDismissListener {
            val lp: WindowManager.LayoutParams = window
                .attributes
            lp.alpha = 1f
            window.attributes = lp
        }
    }

    /**
     * Acts only when code == 1. It leaves edit mode, clears the selection and the select-all
     * image, resets the filter title to all accounts, then stores the response and shows either
     * the list or the empty view.
     */
    override fun getAccountSuccess(bean: AccountManagerBean) {
        if (bean.code == 1) {
            isAll = false
            findViewById<ImageView>(R.id.account_bottom_view_image).setBackgroundResource(R.mipmap.no_check)
            delBean = ArrayList()
            allStatus = 0
            isEdit = false
            findViewById<CustomTextView>(R.id.account_navigation_bar_right_tv).text = "编辑"
            findViewById<RelativeLayout>(R.id.account_bottom_view).visibility = View.GONE
            val params = findViewById<RecyclerView>(R.id.account_recyclerview).layoutParams as RelativeLayout.LayoutParams
            params.bottomMargin = 0
            findViewById<RecyclerView>(R.id.account_recyclerview).layoutParams = params
            findViewById<CustomTextView>(R.id.account_top_view_title).text = "筛选（全部账号）"
            findViewById<CustomTextView>(R.id.account_top_view_title).setTextColor(resources.getColor(
                R.color.Black_Five))
            findViewById<CustomTextView>(R.id.account_top_view_title).setBackgroundResource(R.drawable.account_all_background)
            this.bean = AccountManagerBean()
            this.bean = bean
            customBean = bean.data
            // A non-empty response shows the list, the filter bar and the edit button; an empty
            // one hides the filter bar and edit button and inflates the empty view.
            if (bean.data.size > 0) {
                //显示数据列表
                hideNoMsgkView()
                findViewById<RelativeLayout>(R.id.account_top_view).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.account_navigation_bar_right).visibility =
                    View.VISIBLE
                findViewById<RelativeLayout>(R.id.account_top_view).visibility = View.VISIBLE

            } else {
                findViewById<RelativeLayout>(R.id.account_top_view).visibility = View.GONE
                findViewById<LinearLayout>(R.id.account_navigation_bar_right).visibility =
                    View.GONE
                findViewById<RelativeLayout>(R.id.account_top_view).visibility = View.GONE
                //显示无账号
                showNoMsgkView()
            }
            // Runs in both branches, so an empty response also replaces the rows left from the
            // previous load.
            adapter!!.setList(customBean!!, isEdit!!)
            findViewById<RecyclerView>(R.id.account_recyclerview).adapter = adapter
        }
    }

    override fun getAccountError(error: String) {
    }

    override fun getDeleteSuccess(bean: AccountDeleteBean) {
        if (bean.code == 1) {
            // Reloads after a delete, and getAccountSuccess then rebuilds the list and resets the
            // selection state.
            mPresenter.getAccount()

        }
    }

    override fun getDeleteError(error: String) {
    }

    //delete单个点击
    fun OnClickListener(position: Int, tag: Int) {
        // Deletes one account at once without touching delBean. Position is the group index in
        // customBean and tag is the item index inside that group.
        mPresenter.getDelete(customBean!![position].account_list[tag].id.toString())
    }

    //编辑钩点击
    fun EditOnClickListener(position: Int, tag: Int) {
        // Unchecking an item also clears its group flag, takes its id out of delBean and turns
        // select-all off, since at least one item is now unpicked.
        if (customBean!![position].account_list[tag].item_selected == true) {
            customBean!![position].account_list[tag].item_selected = false

            customBean!![position].type_selected = false
            if (delBean.contains(customBean!![position].account_list[tag].id.toString())) {
                delBean -= customBean!![position].account_list[tag].id.toString()
            }
            isAll = false
            findViewById<ImageView>(R.id.account_bottom_view_image).setBackgroundResource(R.mipmap.no_check)
        } else {
            customBean!![position].account_list[tag].item_selected = true
            // The group flag ends true only if every item in the group is picked; the loop stops
            // at the first unpicked one. Example: items [picked, unpicked] leave type_selected
            // false.
            for (i in 0..customBean!![position].account_list.size - 1) {
                if (customBean!![position].account_list[i].item_selected == true) {
                    customBean!![position].type_selected = true
                } else {
                    customBean!![position].type_selected = false
                    break
                }
            }
            if (!delBean.contains(customBean!![position].account_list[tag].id.toString())) {
                delBean += customBean!![position].account_list[tag].id.toString()
            }
            // Select-all is set only if every item in every shown group is picked. The labelled
            // break leaves both loops at the first unpicked item, so the image shows no_check.
            outer@ for (i in 0..customBean!!.size - 1) {
                for (j in 0..customBean!![i].account_list.size - 1) {
                    if (customBean!![i].account_list[j].item_selected == true) {
                        isAll = true
                        findViewById<ImageView>(R.id.account_bottom_view_image).setBackgroundResource(
                            R.mipmap.check
                        )
                    } else {
                        isAll = false
                        findViewById<ImageView>(R.id.account_bottom_view_image).setBackgroundResource(
                            R.mipmap.no_check
                        )
                        break@outer
                    }

                }
            }


        }
        adapter!!.setList(customBean!!, isEdit!!)
        findViewById<RecyclerView>(R.id.account_recyclerview).adapter = adapter
        findViewById<CustomTextView>(R.id.account_bottom_view_num).text =
            "删除号码" + "(" + delBean.size.toString() + ")"
    }

    //编辑模块类型点击
    fun EditSectionOnClickListener(position: Int) {
        // Group header toggle. Unchecking clears every item in the group and removes their ids
        // from delBean. Checking sets every item and adds each id that is not already present.
        if (customBean!![position].type_selected == true) {
            customBean!![position].type_selected = false
            isAll = false
            findViewById<ImageView>(R.id.account_bottom_view_image).setBackgroundResource(R.mipmap.no_check)
            for (i in 0..customBean!![position].account_list.size - 1) {
                customBean!![position].account_list[i].item_selected = false
                if (delBean.contains(customBean!![position].account_list[i].id.toString())) {
                    delBean -= customBean!![position].account_list[i].id.toString()
                }
            }
        } else {
            customBean!![position].type_selected = true
            for (i in 0..customBean!![position].account_list.size - 1) {
                customBean!![position].account_list[i].item_selected = true
                if (!delBean.contains(customBean!![position].account_list[i].id.toString())) {
                    delBean += customBean!![position].account_list[i].id.toString()
                }
            }

            // Select-all is worked out from the group flags alone and stops at the first unchecked
            // group. Example: with three groups, checking the third while the first two are
            // checked gives isAll true.
            for (i in 0..customBean!!.size - 1) {
                if (customBean!![i].type_selected == true) {
                    isAll = true
                    findViewById<ImageView>(R.id.account_bottom_view_image).setBackgroundResource(R.mipmap.check)
                } else {
                    isAll = false
                    findViewById<ImageView>(R.id.account_bottom_view_image).setBackgroundResource(R.mipmap.no_check)
                    break
                }
            }
        }
        adapter!!.setList(customBean!!, isEdit!!)
        findViewById<RecyclerView>(R.id.account_recyclerview).adapter = adapter
        findViewById<CustomTextView>(R.id.account_bottom_view_num).text =
            "删除号码" + "(" + delBean.size.toString() + ")"

    }

    /**
     * Handles a pick from the filter popup. Position 0 restores all groups with the grey title and
     * background; any other position shows only bean.data[position - 1].
     */
    override fun onClick(position: Int) {
        popupWindow?.dismiss()
        allStatus = position
        if (allStatus == 0) {
            customBean = bean!!.data
            adapter!!.setList(customBean!!, isEdit!!)
            findViewById<RecyclerView>(R.id.account_recyclerview).adapter = adapter
            findViewById<CustomTextView>(R.id.account_top_view_title).text = "筛选（全部账号）"
            findViewById<CustomTextView>(R.id.account_top_view_title).setTextColor(resources.getColor(
                R.color.Black_Five))
            findViewById<CustomTextView>(R.id.account_top_view_title).setBackgroundResource(R.drawable.account_all_background)
        } else {
            // Wraps the chosen group in a one-element list, so the adapter draws only that group.
            // The title becomes its type_name followed by its account count in full-width
            // brackets.
            customBean = mutableListOf(bean!!.data[position - 1])
            adapter!!.setList(customBean!!, isEdit!!)
            findViewById<RecyclerView>(R.id.account_recyclerview).adapter = adapter
            findViewById<CustomTextView>(R.id.account_top_view_title).text =
                bean?.data!![position - 1].type_name + "（" + bean?.data!![position - 1].account_list.size.toString() + "）"
            findViewById<CustomTextView>(R.id.account_top_view_title).setTextColor(resources.getColor(
                R.color.Blue))
            findViewById<CustomTextView>(R.id.account_top_view_title).setBackgroundResource(R.drawable.account_one_background)

        }
    }
}
