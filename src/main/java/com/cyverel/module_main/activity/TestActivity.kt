/*
 * Shows one group of goods inputs in a list. At start it asks TestPresenter for the hot list with
 * "zfb", and the success callback fills the RecyclerView. Code 1 reveals the list area and binds
 * the inputs of the first goods entry in the second goodsInfo group. Code 40003 routes to login,
 * any other code shows the message in a toast, and request errors are only logged.
 */
package com.cyverel.module_main.activity

import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.cyverel.baselibrary.ui.activity.BaseMvpActivity
import com.cyverel.module_main.R
import com.cyverel.module_main.adapter.TestAdapter
import com.cyverel.module_main.api.bean.HomeHotListBean
import com.cyverel.module_main.api.bean.HomeHotListBean.DataBean.GoodsBean.GoodsInfoBean.GoodsListBean
import com.cyverel.module_main.presenter.TestPresenter
import com.cyverel.module_main.view.TestView
import kotlinx.android.synthetic.main.activity_test.*

class TestActivity : BaseMvpActivity<TestPresenter>(), TestView {
    var adapter : TestAdapter?=null
    // Both lists start empty and are replaced, not appended to, on each successful response.
    var inputList: List<HomeHotListBean.DataBean.GoodsBean.GoodsInfoBean.GoodsListBean.GoodsInputBean> = ArrayList<HomeHotListBean.DataBean.GoodsBean.GoodsInfoBean.GoodsListBean.GoodsInputBean>()
    var goodsList: List<GoodsListBean> = ArrayList<GoodsListBean>()
    override fun initView() {
        mPresenter = TestPresenter()
        mPresenter.mView = this
        mPresenter.getHotListMsg("zfb")
    }

    override fun initData() {

    }
    override fun bindLayout(): Int {
        return  R.layout.activity_test
    }

    override fun getShopMsgSuccess(bean: HomeHotListBean) {
        if(bean.code==1){
            hot_list_scrollview.visibility = View.VISIBLE
            hot_list_text_relativeLayout.visibility = View.VISIBLE

            // Index 1 is the second group, and get(0) below needs at least one goods entry in it.
            // With fewer entries these calls throw IndexOutOfBoundsException.
            var goodsInfoBean : HomeHotListBean.DataBean.GoodsBean.GoodsInfoBean = bean.data.goods.goodsInfo.get(1)
            goodsList = goodsInfoBean.goodsList
            inputList = goodsList.get(0).goodsInput
            // A new adapter and layout manager are made on every success, so a repeated response
            // rebuilds the list from scratch.
            adapter = TestAdapter(this)
            adapter!!.setData(inputList)
            test_recycleview.layoutManager = LinearLayoutManager(this)
            test_recycleview.adapter = adapter
        }else if(bean.code==40003){
            ARouter.getInstance().build("/Login/login").navigation()
        }else{
            Toast.makeText(this, bean.msg, Toast.LENGTH_SHORT).show()
        }
    }

    override fun getShopMsgError(error: String) {
        Log.e("getShopMsgError",error)
    }

}
