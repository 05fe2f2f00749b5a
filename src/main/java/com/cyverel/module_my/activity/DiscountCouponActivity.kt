/*
 * Shows the user's coupons in three tabs: unused, used and expired. Each tab is backed by a
 * fragment. initView wires the header and asks the presenter for coupon data, and the presenter
 * answers through getAllCouponSuccess or getAllCouponError. On success the three counts are stored
 * in badges, and only then does initTab build the tabs, because each tab label reads the badge at
 * its own index. Tab switches go through showFragment, which hides every fragment created so far
 * and then adds or shows the selected one, so each fragment is built once and kept afterwards.
 */
package com.cyverel.module_my.activity

import android.util.Log
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.cyverel.baselibrary.common.AppManager
import com.cyverel.baselibrary.common.BaseConstant
import com.cyverel.baselibrary.ui.activity.BaseMvpActivity
import com.cyverel.baselibrary.utils.TabLayoutUtils
import com.cyverel.module_my.R
import com.cyverel.module_my.data.bean.DiscountBean
import com.cyverel.module_my.presenter.DiscountCouponPresenter
import com.cyverel.module_my.view.DiscountCouponView

@Route(path = "/Discount/discount")
class DiscountCouponActivity : BaseMvpActivity<DiscountCouponPresenter>(), DiscountCouponView {

    lateinit var back: RelativeLayout//返回
    lateinit var option: TextView
    // 与 Activity.getTitle() 区分 JVM 签名
    @get:JvmName("getTitle_2")
    lateinit var title: TextView
    /**
     * Each fragment field stays null until its tab is first shown; showFragment uses that null to
     * choose between adding and showing.
     */
    var use: Fragment?=null
    var no: Fragment?=null
    var expired: Fragment?=null
    /**
     * titles and badges are parallel lists (index 0 unused, 1 used, 2 expired), and badges must be
     * filled before initTab reads them.
     */
    val titles = ArrayList<String>()
    val badges = ArrayList<String>()

    override fun initData() {

    }

    override fun bindLayout(): Int {
        return R.layout.activity_discount_coupon
    }


    override fun initView() {
        init()

        back.setOnClickListener {
            AppManager.getInstance().finishActivity(this@DiscountCouponActivity)
        }

        // Must come after init, which assigns mPresenter and links its view; the reply arrives in
        // getAllCouponSuccess or getAllCouponError.
        mPresenter.getDisCount("1",1)
    }

    /**
     * Creates the presenter and links it back to this activity before any request is made, then
     * binds the shared header views and hides the option button.
     */
    fun init() {
        //初始化
        mPresenter = DiscountCouponPresenter()
        mPresenter.mView = this
        back = findViewById(R.id.include_back_rl)
        option = findViewById(R.id.include_option)
        title = findViewById(R.id.include_title)
        title.text="优惠券"
        option.visibility = View.GONE

    }



    fun initTab() {
        titles.add("未使用")
        titles.add("已使用")
        titles.add("已过期")

        // For counts unUsed=2, hasUsed=0 and expired=1, the tabs read 未使用(2), 已使用(0) and 已过期(1).
        for (i in 0..titles.size - 1) {
            val tabs = findViewById<TabLayout>(R.id.discount_tabLayout).newTab()
            tabs.text = titles[i] + "(" + badges[i] + ")"
            findViewById<TabLayout>(R.id.discount_tabLayout).addTab(tabs)
        }
        //调用,动态设置指示器的位置(长度)
        findViewById<TabLayout>(R.id.discount_tabLayout).post({
            // Runs in a posted block so the indicator is adjusted only after the TabLayout has
            // been laid out.
            val layout1 = findViewById<TabLayout>(R.id.discount_tabLayout)
            TabLayoutUtils.setIndicator(layout1, 15, 15)
        })
        showFragment(0)
        //默认初始化显示第一个
        showFragment(findViewById<TabLayout>(R.id.discount_tabLayout).selectedTabPosition)
        findViewById<TabLayout>(R.id.discount_tabLayout).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    tab?.let { showFragment(it.position) }
                }

                override fun onTabReselected(tab: TabLayout.Tab?) {

                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {

                }
            })

    }

    /**
     * Index 0 maps to field no (unused), 1 to use and 2 to expired; any other index only hides all
     * fragments and commits.
     */
    fun showFragment(index: Int) {
        val fragmentManager = supportFragmentManager
        val ft = fragmentManager.beginTransaction()
        // Hiding first in the same transaction leaves only the selected fragment visible once it
        // commits.
        hideFragment(ft)
        when (index) {
            0 -> if (no == null) {
                no =ARouter.getInstance().build("/me/no").navigation() as Fragment
                ft.add(R.id.discount_frameLayout, no!!)

            } else {
                ft.show(no!!)
            }
            1 -> if (use == null) {
                use =ARouter.getInstance().build("/me/use").navigation() as Fragment
                ft.add(R.id.discount_frameLayout, use!!)

            } else {
                ft.show(use!!)
            }
            2 -> if (expired == null) {
                expired =ARouter.getInstance().build("/me/expired").navigation() as Fragment
                ft.add(R.id.discount_frameLayout, expired!!)

            } else {
                ft.show(expired!!)
            }

        }
        ft.commit()
    }

    fun hideFragment(ft: FragmentTransaction) {
        //隐藏所有fragment
        if (no != null) {
            ft.hide(no!!)
        }
        if (use != null) {
            ft.hide(use!!)
        }
        if (expired != null) {
            ft.hide(expired!!)
        }
    }

    override fun getAllCouponSuccess(discountBean: DiscountBean) {
        // Code 1 is success, 40003 routes to the login screen, and any other code shows the
        // server's msg.
        if (discountBean.code == 1) {
            val use = discountBean.data

            Log.e("getAllCouponSuccess",use.userBonusCount.all.toString())
            // The order of these adds must match the titles order in initTab, since tab labels
            // pair them by index.
            badges.add(use.userBonusCount.unUsed.toString())
            badges.add(use.userBonusCount.hasUsed.toString())
            badges.add(use.userBonusCount.expired.toString())
            initTab()
        }else if (discountBean.code == 40003) {
            ARouter.getInstance().build("/Login/login").navigation()
        } else {
            //错误码
            var msg = discountBean!!.msg

            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
        }
    }

    override fun getAllCouponError(error: String) {

        Log.e("getAllCouponError",error)
        // The request parameters are rebuilt as an ordered map, serialized to JSON with Gson, and
        // passed with the route key and message to the inherited error method.
        error_map =LinkedHashMap()
        error_map!!.put("status","0")
        error_map!!.put("page","1")
        error(BaseConstant.discount,Gson().toJson(error_map),error)
        Toast.makeText(this, "网络请求失败了，请重试", Toast.LENGTH_SHORT).show()
    }


}
