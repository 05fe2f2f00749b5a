/*
 * Shows a two-tab pager for payment management, with bill management and quick pay. The fragments
 * in tabFragmentList and the titles in `tabs` are matched by index, and the pager adapter reads
 * both. Once the TabLayout is bound to the ViewPager, each tab takes its title from getPageTitle.
 * The tab listener restyles a tab's text whenever that tab gains or loses selection.
 */
package com.cyverel.module_my.activity

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout
import com.cyverel.baselibrary.common.AppManager
import com.cyverel.baselibrary.ui.activity.BaseMvpActivity
import com.cyverel.module_my.R
import com.cyverel.module_my.fragment.PayMangerFragment
import com.cyverel.module_my.fragment.QuickPayFragment
import com.cyverel.module_my.presenter.PayMangerPresenter

class PayMangerActivity : BaseMvpActivity<PayMangerPresenter>(){
    lateinit var back: RelativeLayout
    lateinit var option: TextView
    lateinit var title: TextView
    /**
     * Titles in page order. Index i must line up with tabFragmentList[i].
     */
    var tabs = arrayListOf("账单管理", "快捷支付")
    /**
     * Typed as Any, so getItem casts each entry back to Fragment. Only Fragment instances may be
     * added.
     */
    var tabFragmentList = ArrayList<Any>()

    override fun bindLayout(): Int = R.layout.activity_pay_manger

    override fun initView() {
        back = findViewById(R.id.include_back_rl)
        option = findViewById(R.id.include_option)
        title = findViewById(R.id.include_title)
        title.text = "支付管理"
        option.visibility=View.GONE
        back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                AppManager.instance.finishActivity(this@PayMangerActivity)
            }
        })
        findViewById<TabLayout>(R.id.pay_manger_tab).addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab) {
            }
            override fun onTabUnselected(tab: TabLayout.Tab) {
                // The custom tab view is inflated only when a tab first changes state, then
                // reused. Its text1 view carries the style.
                if (tab.customView == null) {
                    tab.setCustomView(R.layout.activity_pay_manger_tab_text)
                }
                val tabView = tab.customView
                val text1View: TextView = tabView!!.findViewById(android.R.id.text1)
                // Switches the text to the unselected style. The selected branch below is the same
                // except for the style it applies.
                text1View.setTextAppearance(this@PayMangerActivity, R.style.TabLayoutTextUnSelected)
            }

            override fun onTabSelected(tab: TabLayout.Tab) {
                if (tab.customView == null) {
                    tab.setCustomView(R.layout.activity_pay_manger_tab_text)
                }
                val tabView = tab.customView
                val text1View: TextView = tabView!!.findViewById(android.R.id.text1)
                text1View.setTextAppearance(this@PayMangerActivity, R.style.TabLayoutTextSelected)
            }
        })
        // The add order sets the page order and must match `tabs`.
        tabFragmentList.add(PayMangerFragment())
        tabFragmentList.add(QuickPayFragment())
        val productAdapter =
            object : FragmentPagerAdapter(supportFragmentManager) {
                override fun getItem(position: Int): Fragment {
                    return tabFragmentList[position] as Fragment
                }

                override fun getCount(): Int {
                    return tabFragmentList.size
                }

                override fun getPageTitle(position: Int): CharSequence? {
                    return tabs[position]
                }
            }
        findViewById<ViewPager>(R.id.pay_manger_view_pager).adapter = productAdapter
        // This builds the tabs from the adapter's page titles. Passing false means the tabs are
        // not rebuilt when the adapter's data changes.
        findViewById<TabLayout>(R.id.pay_manger_tab).setupWithViewPager(
            findViewById(R.id.pay_manger_view_pager),
            false
        )
    }

    override fun initData() {

    }

}
