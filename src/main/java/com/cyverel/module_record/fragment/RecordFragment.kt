/*
 * Switches among five child fragments inside record_frameLayout as the radio group changes. Each
 * tab's fragment is created on first selection and then hidden and shown rather than replaced, so
 * it keeps its state. tabs maps radio button ids to indexes, fragments caches the instances by the
 * same index, and current records the one on screen. initView wires the change listener before
 * checking the start tab, so that check reaches showTab.
 */
package com.cyverel.module_record.fragment

import android.widget.RadioGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.cyverel.baselibrary.ui.fragment.BaseMvpFragment
import com.cyverel.module_record.R
import com.cyverel.module_record.activity.RecordAfterActivity
import com.cyverel.module_record.presenter.RecordPresenter
import com.cyverel.module_record.view.RecordView
import org.jetbrains.anko.startActivity

/**
 * The orders tab: the five order lists (all, to pay, to ship, to receive, finished) under one
 * row of tabs; `num` chooses the tab shown first. The after-sale list opens from its corner.
 */
@Route(path = "/record/main")
class RecordFragment : BaseMvpFragment<RecordPresenter>(), RecordView {

    /**
     * Set by RecordFragment$$ARouter$$Autowired from the "num" argument; when that argument is
     * missing the field keeps its value, 0 by default.
     */
    @Autowired(name = "num")
    @JvmField
    var num: Int = 0

    /**
     * Index i in tabs, in fragments and in newTab's cases names the same tab, so the three must
     * stay in step.
     */
    val tabs = intArrayOf(R.id.record_tab_0, R.id.record_tab_1, R.id.record_tab_2, R.id.record_tab_3, R.id.record_tab_4)
    val fragments = arrayOfNulls<Fragment>(5)
    /**
     * -1 means no tab is shown yet, so the first showTab call never returns early.
     */
    var current = -1

    override fun bindLayout(): Int {
        return R.layout.fragment_record
    }

    override fun initView() {
        mPresenter = RecordPresenter()
        mPresenter.mView = this
        mView.findViewById<TextView>(R.id.record_after_entry).setOnClickListener {
            // Opens the after-sale list from the corner entry.
            context!!.startActivity<RecordAfterActivity>()
        }
        val group = mView.findViewById<RadioGroup>(R.id.record_rg)
        group.setOnCheckedChangeListener { _, checkedId ->
            val index = tabs.indexOf(checkedId)
            // indexOf gives -1 for an id not in tabs, and that case is ignored.
            if (index >= 0) showTab(index)
        }
        // num outside 0..4 falls back to the first tab; num = 7 checks record_tab_0.
        group.check(tabs[if (num in 0..4) num else 0])
    }

    override fun initData() {
    }

    /**
     * Index 0 and any value outside 1..4 give RecordAllFragment.
     */
    fun newTab(index: Int): Fragment {
        return when (index) {
            1 -> RecordPaymentFragment()
            2 -> RecordShipFragment()
            3 -> RecordReceiptFragment()
            4 -> RecordFinishFragment()
            else -> RecordAllFragment()
        }
    }

    fun showTab(index: Int) {
        // Reselecting the shown tab does nothing, so no empty transaction is committed.
        if (index == current) return
        val transaction = childFragmentManager.beginTransaction()
        // Hides every fragment created so far, the target included; the branch below shows the
        // target again in the same transaction.
        fragments.forEach { if (it != null) transaction.hide(it) }
        if (fragments[index] == null) {
            // Created once and cached, so later visits show the same instance with its state.
            fragments[index] = newTab(index)
            transaction.add(R.id.record_frameLayout, fragments[index]!!)
        } else {
            transaction.show(fragments[index]!!)
        }
        // commit schedules the transaction, so the new tab appears after it runs, not when this
        // line returns.
        transaction.commit()
        current = index
    }
}
