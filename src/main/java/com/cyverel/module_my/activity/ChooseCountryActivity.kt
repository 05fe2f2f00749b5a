/*
 * Shows a country picker: the launching Intent supplies country groups, index labels and a
 * hot-country list, and the hot countries are put in front as group 0. The groups appear in an
 * expandable list that stays fully expanded, with a side index beside it. Tapping an index entry
 * comes back through onClick and scrolls the list to that group. Tapping a country posts a
 * CountryEventBean with the country's English name and id on the default EventBus, then closes the
 * screen.
 */
package com.cyverel.module_my.activity

import android.view.View
import android.widget.ExpandableListView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.cyverel.baselibrary.common.AppManager
import com.cyverel.baselibrary.presenter.view.OnClick
import com.cyverel.baselibrary.ui.activity.BaseMvpActivity
import com.cyverel.module_my.R
import com.cyverel.module_my.adapter.ChooseCountryExpandAdapter
import com.cyverel.module_my.adapter.ChooseCountrySliderAdapter
import com.cyverel.module_my.data.bean.BillAddressDetailBean
import com.cyverel.module_my.eventbus.CountryEventBean
import com.cyverel.module_my.presenter.CountryPresenter
import kotlinx.android.synthetic.main.activity_choose_country.*
import org.greenrobot.eventbus.EventBus
import java.util.ArrayList

class ChooseCountryActivity : BaseMvpActivity<CountryPresenter>(), OnClick {

    var expandableListAdapter: ChooseCountryExpandAdapter? = null

    var chooseSliderAdapter: ChooseCountrySliderAdapter? = null

    lateinit var back: RelativeLayout
    lateinit var option: TextView
    lateinit var title: TextView


    override fun bindLayout(): Int {
        return R.layout.activity_choose_country
    }

    override fun initData() {

    }

    override fun initView() {
        back = findViewById(R.id.include_back_rl)
        option = findViewById(R.id.include_option)
        title = findViewById(R.id.include_title)
        title.text = "choose your country"
        option.visibility = View.GONE
        back.setOnClickListener {
            AppManager.instance.finishActivity(this)
        }

        initAdapter()
    }

    fun initAdapter() {
        // The extra is read as a parcelable list but cast to a list of lists, where each inner
        // list is one group, so a (group, child) pair from the list view indexes
        // countryArr[group][child].
        val countryArr =
            intent.getParcelableArrayListExtra<BillAddressDetailBean.Data.countryDataClass>("countryArray") as ArrayList<ArrayList<BillAddressDetailBean.Data.countryDataClass>>

        val dataList =
            intent.getStringArrayListExtra("indexArr")


        // After hotCountry is inserted at index 0, every group that came from the "countryArray"
        // extra moves up by one position.
        var hotCountry =
            intent.getParcelableArrayListExtra<BillAddressDetailBean.Data.hotCountryDataClass>("hotCountry")

        // 热门国家作为第一组
        countryArr.add(0, hotCountry as ArrayList<BillAddressDetailBean.Data.countryDataClass>)

        //实例化适配器并将适配器数据传递进去
        expandableListAdapter = ChooseCountryExpandAdapter(this)
        // The adapter is given hotCountry on its own as well as inside countryArr.
        expandableListAdapter!!.setAdapterData(dataList, countryArr, hotCountry)

        //将适配器加载到列表中
        expandable_list_view.setAdapter(expandableListAdapter)

        //这个监听是将列表中的分组点击全部禁用
        expandable_list_view.setOnGroupClickListener { parent, v, groupPosition, id -> true }

        // Every group is expanded up front, and the group-click listener returns true, so taps on
        // headers are swallowed and groups cannot be collapsed.
        val groupCount: Int = expandableListAdapter!!.getGroupCount()
        //循环将列表展开
        for (i in 0 until groupCount) {
            expandable_list_view.expandGroup(i)

        }


        chooseSliderAdapter = ChooseCountrySliderAdapter(this)
        rv_slide.layoutManager = LinearLayoutManager(this)
        // The side index gets the same dataList, and the position it reports is used directly as a
        // group position in onClick.
        chooseSliderAdapter!!.setAdapterData(dataList)
        chooseSliderAdapter!!.setOnCilck(this)
        rv_slide.adapter = chooseSliderAdapter


        expandable_list_view.setOnChildClickListener { parent, v, groupPosition, childPosition, id ->

            println(groupPosition)
            println(childPosition)
            // After the insertion, group 0 holds hotCountryDataClass items, so it is cast back to
            // that type before name_en and id are read; other groups are read as countryDataClass.
            if (groupPosition == 0) {
                val hotArr1 = countryArr[groupPosition] as ArrayList<BillAddressDetailBean.Data.hotCountryDataClass>
                event(hotArr1[childPosition].name_en, hotArr1[childPosition].id)
            } else {
                event(countryArr[groupPosition][childPosition].name_en, countryArr[groupPosition][childPosition].id)
            }

            // Returning true marks the child click as handled.
            return@setOnChildClickListener true
        }
    }

    /**
     * Sends the chosen name and id to subscribers, and only after posting does it finish this
     * activity, so a selection always closes the picker.
     */
    fun event(name: String, code: String) {

        var bean = CountryEventBean()
        bean.country_name = name
        bean.country_code = code

        EventBus.getDefault().post(bean)
        AppManager.instance.finishActivity(this)
    }

    /**
     * For example, position 2 brings the third group to the top, which is the second group from
     * the "countryArray" extra because of the hot-country group.
     */
    override fun onClick(position: Int) {
        expandable_list_view.setSelectedGroup(position)
    }
}
