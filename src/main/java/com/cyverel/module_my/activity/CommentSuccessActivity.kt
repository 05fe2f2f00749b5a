/*
 * Shown after a comment is submitted: it sets up the shared header, reads the order number from
 * the intent and wires two buttons, one to that order's comment details and one back to the
 * comment manager. It then creates its presenter and asks it for completion data. The presenter
 * answers through getCommonFinishSuccess or getCommonFinishError. A successful reply fills one
 * list with either orders still awaiting a comment or recommended goods. Item taps come back
 * through onClick with the same type string the adapter was given.
 */
package com.cyverel.module_my.activity

import android.content.Intent
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.cyverel.baselibrary.common.AppManager
import com.cyverel.baselibrary.presenter.view.OrderClick
import com.cyverel.baselibrary.ui.activity.BaseMvpActivity
import com.cyverel.module_my.R
import com.cyverel.module_my.adapter.CommentSuccessAdapter
import com.cyverel.module_my.data.bean.CommentSuccessBean
import com.cyverel.module_my.presenter.CommentSuccessPresenter
import com.cyverel.module_my.view.CommentSuccessView
import kotlinx.android.synthetic.main.activity_comment_success.*
import org.jetbrains.anko.startActivity

class CommentSuccessActivity:BaseMvpActivity<CommentSuccessPresenter>()
    ,CommentSuccessView
    ,OrderClick {
    lateinit var back:RelativeLayout
    lateinit var title:TextView
    lateinit var option:TextView                    
    var commentSuccessAdapter:CommentSuccessAdapter?=null
    var waitBeanS = ArrayList<CommentSuccessBean.DataBean.WaitCommnetListBean>()
    var recommendS = ArrayList<CommentSuccessBean.DataBean.ReleGoodsRrecommendBean>()
    var order_sn = ""
    override fun initView() {
        back = findViewById(R.id.include_back_rl)
        option = findViewById(R.id.include_option)
        title = findViewById(R.id.include_title)
        title.text = "评价成功"
        option.visibility = View.GONE
        back.setOnClickListener {
            AppManager.getInstance().finishActivity(this)
        }
        order_sn = intent.getStringExtra("order_sn").toString()
        comment_success_look_detail.setOnClickListener {
            startActivity<CommentDetailActivity>("order_sn" to order_sn)
        }
        comment_success_back_list.setOnClickListener {
            val intent = Intent(this, CommentMangerActivity::class.java)
            // CLEAR_TOP together with SINGLE_TOP returns to an existing CommentMangerActivity in
            // the task, finishing everything above it and handing it this intent, rather than
            // stacking a new copy.
            intent.flags=Intent.FLAG_ACTIVITY_CLEAR_TOP
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            startActivity(intent)
        }
        // The presenter and its view must be set, and the adapter created, before the request is
        // sent, because the success callback writes into commentSuccessAdapter with a non-null
        // assertion.
        mPresenter = CommentSuccessPresenter()
        mPresenter.mView = this
        initAdapter()
        mPresenter.commentFinishRequest()
    }
    override fun initData() {

    }

    override fun bindLayout(): Int {
        return R.layout.activity_comment_success
    }
    fun initAdapter(){
        commentSuccessAdapter = CommentSuccessAdapter(this)
        comment_success_list_recy.layoutManager = LinearLayoutManager(this)
        comment_success_list_recy.adapter = commentSuccessAdapter
    }

    // A code of 1 means data, 40003 sends the user to the login route, and any other code shows
    // the server message.
    override fun getCommonFinishSuccess(bean: CommentSuccessBean) {
        if (bean.code==1){
            waitBeanS=bean.data.waitCommnetList
            recommendS=bean.data.releGoodsRrecommend
            // Pending orders take priority: with, for example, zero pending entries the type is
            // "2" and the recommendation title is used, otherwise the type is "1".
            var type= if (waitBeanS.isEmpty()) "2" else "1"
            comment_success_list_title.text = if (waitBeanS.isEmpty()) "相关商品推荐" else "还有以下订单未评价，评价一下吧"
            commentSuccessAdapter!!.setListData(waitBeanS,recommendS,type, this)
        }else if (bean.code==40003){
            ARouter.getInstance()
                .build("/Login/login")
                .navigation()
        }else{
            Toast.makeText(this,bean.msg,Toast.LENGTH_SHORT).show()
        }
    }

    override fun getCommonFinishError(error: String) {
        Toast.makeText(this,"请求失败，请重试",Toast.LENGTH_SHORT).show()
    }

    // The position indexes waitBeanS when the type is "1" and recommendS when it is "2"; any other
    // type does nothing.
    override fun onClick(position: Int,type:String?) {
        if (type=="1"){
            startActivity<PostCommentActivity>("goods_thumb" to waitBeanS[position].goods_thumb, "goods_name" to waitBeanS[position].goods_name,"order_sn" to waitBeanS[position].order_sn,"goods_id" to waitBeanS[position].goods_id)
        }
        if (type=="2"){
            ARouter.getInstance()
                .build("/Shopdetails/Shopdetails")
                .withString("gid", recommendS[position].goods_id)
                .navigation()
        }
    }


}
