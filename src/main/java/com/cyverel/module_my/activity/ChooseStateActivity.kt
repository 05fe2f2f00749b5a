/*
 * Shows a flat state picker: the list from the "stateArr" Intent extra goes to ChooseStateAdapter,
 * and a tap reported back through onClick posts a StateEventBean with that state's English name
 * and id, then closes the screen. stateArr is set only in initAdapter, so onClick depends on
 * initView having run first.
 */
package com.cyverel.module_my.activity

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.cyverel.baselibrary.common.AppManager
import com.cyverel.baselibrary.presenter.view.OnClick
import com.cyverel.baselibrary.ui.activity.BaseMvpActivity
import com.cyverel.module_my.R
import com.cyverel.module_my.adapter.ChooseStateAdapter
import com.cyverel.module_my.data.bean.BillAddressDetailBean
import com.cyverel.module_my.eventbus.StateEventBean
import com.cyverel.module_my.presenter.CountryPresenter
import kotlinx.android.synthetic.main.activity_choose_state.*
import org.greenrobot.eventbus.EventBus
import java.util.ArrayList

class ChooseStateActivity : BaseMvpActivity<CountryPresenter>(), OnClick {
    var stateAdapter: ChooseStateAdapter? = null
    /**
     * This is the same list the adapter shows, so a position from onClick indexes it directly.
     */
    var stateArr: ArrayList<BillAddressDetailBean.Data.StateDataClass>? = null

    lateinit var back: RelativeLayout
    lateinit var option: TextView
    lateinit var title: TextView

    override fun bindLayout(): Int {
        return R.layout.activity_choose_state
    }

    override fun initData() {

    }

    override fun initView() {
        back = findViewById(R.id.include_back_rl)
        option = findViewById(R.id.include_option)
        title = findViewById(R.id.include_title)
        title.text = "choose your state"
        option.visibility = View.GONE
        // The back button closes the screen through AppManager, the same way the screen closes
        // after a selection.
        back.setOnClickListener {
            AppManager.instance.finishActivity(this)
        }

        initAdapter()
    }

    fun initAdapter() {
        stateArr =
            intent.getParcelableArrayListExtra("stateArr")

        //实例化适配器并将适配器数据传递进去

        stateAdapter = ChooseStateAdapter(this)
        choose_state_rl.layoutManager = LinearLayoutManager(this)
        // The adapter reports taps to this activity's onClick because it is registered here as the
        // listener.
        stateAdapter!!.setAdapterData(stateArr)
        stateAdapter!!.setOnCilck(this)
        choose_state_rl.adapter = stateAdapter


    }

    /**
     * The event is posted before the activity is finished.
     */
    fun event(name: String, code: String) {

        var bean = StateEventBean()
        bean.state_name = name
        bean.state_code = code

        EventBus.getDefault().post(bean)
        AppManager.instance.finishActivity(this)
    }

    /**
     * For example, position 0 sends the first state's name_en and id.
     */
    override fun onClick(position: Int) {
        event(
            stateArr!![position].name_en,
            stateArr!![position].id
        )
    }
}
