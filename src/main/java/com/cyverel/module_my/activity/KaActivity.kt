/*
 * Lists the user's bank cards. initView sets up the header and an adapter, then asks KaPresenter
 * for the card list, and the reply arrives in getKaSuccess or getKaError. On success the response
 * is kept in bean, and the adapter is attached to the RecyclerView only when there is at least one
 * card; otherwise an empty-state ViewStub is inflated. Tapping a card row calls onClick with its
 * position, which reads that card from bean and opens KaAttestationActivity.
 */
package com.cyverel.module_my.activity

import android.util.Log
import android.view.View
import android.view.ViewStub
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.Gson
import com.cyverel.baselibrary.common.AppManager
import com.cyverel.baselibrary.common.BaseConstant
import com.cyverel.baselibrary.presenter.view.OnClick
import com.cyverel.baselibrary.ui.activity.BaseMvpActivity
import com.cyverel.module_my.R
import com.cyverel.module_my.adapter.KaAttestationAdapter
import com.cyverel.module_my.data.bean.KaBean
import com.cyverel.module_my.presenter.KaPresenter
import com.cyverel.module_my.view.KaView
import kotlinx.android.synthetic.main.activity_ka.*
import org.jetbrains.anko.internals.AnkoInternals

class KaActivity : BaseMvpActivity<KaPresenter>(), KaView, OnClick {
    /**
     * Created in initAdapter before getKaList is called, so getKaSuccess can use it with !!.
     */
    var kaAdapter: KaAttestationAdapter? = null
    lateinit var title: TextView
    lateinit var option: TextView
    lateinit var back: RelativeLayout
    /**
     * Holds the last successful response; onClick reads the card list from it by position.
     */
    var bean: KaBean? = null
    override fun bindLayout(): Int = R.layout.activity_ka
    override fun initData() {

    }

    override fun initView() {
        init()
        getData()
        initAdapter()
        back.setOnClickListener { AppManager.getInstance().finishActivity(this) }
        // Must come after init, which creates mPresenter.
        mPresenter.getKaList()
    }

    fun init() {
        mPresenter = KaPresenter()
        mPresenter.mView = this
        back = findViewById(R.id.include_back_rl)
        option = findViewById(R.id.include_option)
        title = findViewById(R.id.include_title)
        title.text = "银行卡认证"
        option.visibility = View.GONE
    }

    fun initAdapter() {
        kaAdapter = KaAttestationAdapter(this)
        // The activity is its own click listener and receives the row position in onClick.
        kaAdapter!!.setOnClick(this)
        // Only the layout manager is set here; getKaSuccess attaches the adapter later, and only
        // when cards exist.
        ka_recycleview.layoutManager = LinearLayoutManager(this)
    }

    fun getData() {

    }
    override fun onClick(position: Int) {
        // Passes the card number and id as strings under the keys number and id. Rows appear only
        // after getKaSuccess has stored bean, and position must index into cards.
        AnkoInternals.internalStartActivity(this, KaAttestationActivity::class.java, arrayOf("number" to bean!!.data.cards[position].card_num.toString()
        ,"id" to bean!!.data.cards[position].id.toString()))
    }

    fun showNoKaView() {
        // The safe call skips inflation when the stub is not found, for example after it has
        // already been inflated and taken out of the layout.
        val viewStub = mView.findViewById<ViewStub>(R.id.no_ka_viewStub)
        viewStub?.inflate()
    }

    override fun getKaSuccess(kaBean: KaBean) {
        if (kaBean.code == 1) {
            bean = KaBean()
            bean = kaBean
            // With 0 cards, the empty-state stub is inflated and the RecyclerView hidden; with 2
            // cards, the list goes to the adapter, which is then attached.
            if (bean!!.data?.cards!!.size == 0) {
                showNoKaView()
                ka_recycleview.visibility = View.GONE
            } else {
                kaAdapter!!.setListBeans(bean!!.data!!.cards!!)
                ka_recycleview.adapter = kaAdapter
            }

        }else{
            // 40003: the user has to log in again
            if (kaBean.code == 40003) {
                ARouter.getInstance().build("/Login/login").navigation()
            }else{
                // Other error codes show the empty state and the server's msg, and leave the list
                // as it is.
                showNoKaView()
                val des: String = kaBean.msg
                val toast: Toast = Toast.makeText(this, des, Toast.LENGTH_SHORT)
                toast.show()
            }
        }
    }

    override fun getKaError(error: String) {
        Log.e("getKaError",error)
        showNoKaView()
        // On a request failure the list is hidden, then the failure is passed to the inherited
        // error method with the kaList key.
        ka_recycleview.visibility = View.GONE
        error_map = mutableMapOf()
        error(BaseConstant.kaList, Gson().toJson(error_map), error)
        val toast: Toast = Toast.makeText(this, "网络请求失败，请重试", Toast.LENGTH_SHORT)
        toast.show()
    }
}
