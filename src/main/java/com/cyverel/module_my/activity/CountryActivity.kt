/*
 * Country picker fed by a Country object passed in the intent. Its country list fills a
 * RecyclerView below an inflated header of fixed shortcut entries, and a SideBar letter scrolls to
 * the first country whose name starts with that letter. Choosing a country, from the list or the
 * header, posts a CountryEventBean on the default EventBus and finishes the activity. initView
 * runs the steps in order: the presenter, the intent data, then the adapter, which reads
 * country.country, then the side bar.
 */
package com.cyverel.module_my.activity

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.cyverel.baselibrary.common.AppManager
import com.cyverel.baselibrary.data.bean.Country
import com.cyverel.baselibrary.presenter.view.OnClick
import com.cyverel.baselibrary.ui.activity.BaseMvpActivity
import com.cyverel.baselibrary.widgets.PinyinUtils
import com.cyverel.baselibrary.widgets.SideBar
import com.cyverel.module_my.R
import com.cyverel.module_my.adapter.CountryAdapter
import com.cyverel.module_my.eventbus.CountryEventBean
import com.cyverel.module_my.presenter.CountryPresenter
import com.cyverel.module_my.view.CountryView
import kotlinx.android.synthetic.main.activity_country.*
import org.greenrobot.eventbus.EventBus

class CountryActivity : BaseMvpActivity<CountryPresenter>(), CountryView, OnClick, SideBar.OnTouchTextChangeListener {
    lateinit var back:RelativeLayout
    lateinit var title:TextView
    lateinit var option:TextView
    var countryAdapter : CountryAdapter?=null
    var country:Country= Country()
    override fun initView() {
        back = findViewById(R.id.include_back_rl)
        option = findViewById(R.id.include_option)
        title = findViewById(R.id.include_title)
        title.text = "国家列表"
        option.visibility = View.GONE
        back.setOnClickListener {
            AppManager.getInstance().finishActivity(this)
        }
        init()
        getData()
        initAdapter()
        sideBarInit()
    }

    override fun initData() {

    }

    override fun bindLayout(): Int {
        return R.layout.activity_country
    }

    fun init() {
        mPresenter = CountryPresenter()
        mPresenter.mView = this
    }
    fun getData(){
        country = intent.getSerializableExtra("country") as Country
        Log.e("getData",country.hot.size.toString())
    }

    fun initAdapter(){
        countryAdapter = CountryAdapter(this)
        countryAdapter!!.setList(country.country)
        // The header takes adapter position 0, so list positions are one higher than indexes into
        // country.country; onClick subtracts 1 and getPositionForSection adds 1 to match.
        val head = LayoutInflater.from(this).inflate(R.layout.country_head,null)
        countryAdapter!!.addHeadView(head)
        countryAdapter!!.setOnClick(this)
        country_recycleview.isNestedScrollingEnabled=false
        // The manager is kept in a field so that onTouchTextChanged can scroll with an offset.
        manager = LinearLayoutManager(this)
        country_recycleview.layoutManager = manager
        country_recycleview.adapter = countryAdapter
    }
    var manager:LinearLayoutManager?=null
    fun sideBarInit(){
        country_sideBar.setToastTextView(country_toast)
        country_sideBar.setOnTouchTextChangeListener(this)
    }

    override fun onTouchTextChanged(s: String?) {
        val position = getPositionForSection(s!!)
        country_recycleview.scrollToPosition(position)
        // An offset of 0 puts the matched item at the top of the list instead of merely making it
        // visible.
        manager!!.scrollToPositionWithOffset(position,0)
    }
    /**
     * Maps each header shortcut view id to a fixed name and code pair and sends it the same way as
     * a list selection.
     */
    fun headClick(view: View){
        when(view.id){
            R.id.country_head_usa ->event("美国","1")
            R.id.country_head_canada ->event("加拿大","1")
            R.id.country_head_australia ->event("澳大利亚","61")
            R.id.country_head_china ->event("中国","86")
            R.id.country_head_england ->event("英国","44")
        }
    }

    override fun onClick(position: Int) {
        var name=country.country[position-1].country_name
        var code=country.country[position-1].country_code
        event(name,code)
    }
    /**
     * Listeners receive the choice through EventBus, so this activity returns no result; it just
     * finishes after posting.
     */
    fun event(name:String,code:String){
        var bean = CountryEventBean()
        bean.country_name = name
        bean.country_code = code
        EventBus.getDefault().post(bean)
        AppManager.getInstance().finishActivity(this)
    }
    /**
     * Compares the side bar letter with PinyinUtils.getAlpha of each name's first character and
     * returns an adapter position. For example, if index 2 is the first match, the result is 3.
     * With no match, the result is -1.
     */
    private fun getPositionForSection(s: String): Int {
        for (i in 0 until country.country.size) {
            val sortStr = country.country[i].country_name.substring(0, 1)
            if (s == PinyinUtils.getAlpha(sortStr)) {
                return i + 1
            }
        }
        return -1
    }
}
