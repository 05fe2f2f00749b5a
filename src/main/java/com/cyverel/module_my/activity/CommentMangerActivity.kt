/*
 * Shows the user's comments on two tabs, one for comments still to write and one for comments
 * already written. Each tab is backed by a fragment in a ViewPager that is linked to a TabLayout.
 * initView sets up the header and registers a listener that swaps the tab text style on selection.
 * It then fills tabFragmentList in the same order as tabs, so position i pairs a title with a
 * fragment, and finally attaches the adapter and links the tabs. No presenter is created here.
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
import com.cyverel.baselibrary.presenter.BasePresenter
import com.cyverel.baselibrary.presenter.view.BaseView
import com.cyverel.baselibrary.ui.activity.BaseMvpActivity
import com.cyverel.module_my.R
import com.cyverel.module_my.fragment.MyOverCommentListFragment
import com.cyverel.module_my.fragment.MyWaitCommentListFragment

class CommentMangerActivity :
    BaseMvpActivity<BasePresenter<BaseView>>() {

    /**
     * Order must match tabFragmentList, because getPageTitle indexes this list by the pager
     * position.
     */
    var tabs: java.util.ArrayList<String> = arrayListOf("待评价", "已评价")
    /**
     * Typed as Any, so getItem's cast throws for anything added that is not a Fragment.
     */
    var tabFragmentList = ArrayList<Any>()
    override fun bindLayout(): Int {
        return R.layout.activity_comment_manager

    }

    override fun initData() {
    }

    override fun initView() {

        back = findViewById(R.id.include_back_rl)
        option = findViewById(R.id.include_option)
        title = findViewById(R.id.include_title)
        title.setText("我的评价")
        option.setVisibility(View.GONE)
        back.setOnClickListener(View.OnClickListener {
            AppManager.getInstance().finishActivity(this)
        })

        val tab = findViewById<com.google.android.material.tabs.TabLayout>(R.id.comment_manger_tab)
        tab.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab) {

            }

            override fun onTabSelected(tab: TabLayout.Tab) {
                // The custom tab layout is inflated on first use, so both callbacks can find
                // android.R.id.text1 in it.
                if (tab.customView == null) {
                    tab.setCustomView(R.layout.activity_pay_manger_tab_text)
                }
                var textView =
                    tab.customView!!.findViewById<TextView>(android.R.id.text1)
                // The !! throws if the custom layout has no view with android.R.id.text1.
                textView!!.setTextAppearance(
                    this@CommentMangerActivity,
                    R.style.TabLayoutTextSelected
                )
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                if (tab.customView == null) {
                    tab.setCustomView(R.layout.activity_pay_manger_tab_text)
                }
                var textView =
                    tab.customView!!.findViewById<TextView>(android.R.id.text1)
                textView!!.setTextAppearance(
                    this@CommentMangerActivity,
                    R.style.TabLayoutTextUnSelected
                )
            }

        })
        tabFragmentList.add(MyWaitCommentListFragment())
        tabFragmentList.add(MyOverCommentListFragment())
        findViewById<ViewPager>(R.id.comment_manger_view_pager).adapter =
            object : FragmentPagerAdapter(supportFragmentManager) {
                override fun getItem(position: Int): Fragment {
                    return tabFragmentList.get(position) as Fragment
                }

                override fun getCount(): Int {
                    return tabFragmentList.size
                }

                override fun getPageTitle(position: Int): CharSequence? {
                    return tabs[position]
                }
            }
        // setupWithViewPager creates the tabs from getPageTitle; false means they are not rebuilt
        // when the adapter's data changes.
        tab.setupWithViewPager(findViewById(R.id.comment_manger_view_pager), false)
    }

    lateinit var option: TextView
    lateinit var title: TextView
    lateinit var back: RelativeLayout
}
