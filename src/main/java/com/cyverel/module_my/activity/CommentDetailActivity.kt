/*
 * Shows the comment left on one order. initView reads the order number from the launching intent
 * and passes it to the presenter's commentDetailRequest. getCommonDetailSuccess then fills the
 * goods, reviewer, rating, text and optional reply views, or sends the user to login, or shows the
 * server message, depending on the returned code. getCommonDetailError shows a failure message as
 * a toast. A button goes back to the comment list activity.
 */
package com.cyverel.module_my.activity

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.hedgehog.ratingbar.RatingBar
import com.cyverel.baselibrary.common.AppManager
import com.cyverel.baselibrary.ui.activity.BaseMvpActivity
import com.cyverel.module_my.R
import com.cyverel.module_my.data.bean.CommentDetailBean
import com.cyverel.module_my.presenter.CommentDetailPresenter
import com.cyverel.module_my.view.CommentDetailView
import com.briberix.baselibrary.widgets.CustomTextView

class CommentDetailActivity :
    BaseMvpActivity<CommentDetailPresenter>(), CommentDetailView {

    /**
     * Stays empty until initView reads it from the intent.
     */
    var order_sn: String = ""

    override fun bindLayout(): Int {
        return R.layout.activity_comment_detail
    }

    override fun initData() {
    }

    override fun initView() {
        // The presenter gets this activity as mView before commentDetailRequest is called further
        // down.
        mPresenter = CommentDetailPresenter()
        mPresenter.mView = this
        back = findViewById(R.id.include_back_rl)
        option = findViewById(R.id.include_option)
        title = findViewById(R.id.include_title)
        title.setText("评价详情")
        option.setVisibility(View.GONE)
        back.setOnClickListener(View.OnClickListener {
            AppManager.getInstance().finishActivity(this)
        })

        // toString() turns a missing extra into the text "null" rather than throwing, and that
        // text is what gets requested.
        order_sn = this.getIntent().getStringExtra("order_sn").toString()
        mPresenter.commentDetailRequest(order_sn)
        val go_comment_list: Button = findViewById(R.id.comment_detail_back_list)
        go_comment_list.setOnClickListener(View.OnClickListener {
            var intent = Intent(this, CommentMangerActivity::class.java)
            // Return to the existing comment list instead of stacking a new one
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            // With CLEAR_TOP, SINGLE_TOP keeps an existing list instance and hands it the intent,
            // instead of recreating it.
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            startActivity(intent)

        })
    }

    override fun getCommonDetailSuccess(bean: CommentDetailBean) {
        if (bean.code == 1) {
            val info = bean.data.info
            // The same 10-pixel rounded-corner transform is applied to both the goods image and
            // the avatar.
            val requestOptions = RequestOptions.bitmapTransform(RoundedCorners(10))
            Glide.with(this)
                .load(info.goods_thumb)
                .apply(requestOptions)
                .into(findViewById<ImageView>(R.id.comment_detail_goods_img))
            findViewById<CustomTextView>(R.id.comment_detail_goods_name).setText(info.goods_name)

            Glide.with(this)
                .load(info.user_img)
                .apply(requestOptions)
                .into(findViewById<ImageView>(R.id.comment_detail_avatar_img))
            findViewById<CustomTextView>(R.id.comment_detail_nick_name).setText(info.user_name)

            findViewById<CustomTextView>(R.id.comment_detail_add_time).text = info.add_time
            // comment_rank is a string; a rank of "4" gives 4.0 stars here and "4分" below, and
            // non-numeric text makes toFloat throw.
            findViewById<RatingBar>(R.id.comment_detail_star_level).setStar( info.comment_rank.toFloat())
            findViewById<CustomTextView>(R.id.comment_detail_score_text).text = info.comment_rank + "分"
            findViewById<CustomTextView>(R.id.comment_detail_content).text = info.content
            // The reply section is shown only when the comment has a reply
            if (info.re_content == null) {
                findViewById<RelativeLayout>(R.id.comment_detail_part_three).visibility = View.GONE
            } else {
                findViewById<RelativeLayout>(R.id.comment_detail_part_three).visibility = View.VISIBLE
                // The reply time and text are only written when there is a reply, so they keep
                // their layout defaults otherwise.
                findViewById<CustomTextView>(R.id.comment_detail_reply_time).text = info.re_add_time
                findViewById<CustomTextView>(R.id.comment_detail_reply_content).text = info.re_content
            }

        }
        else if (bean.code == 40003) {
            // Code 40003 sends the user to the login page
            ARouter.getInstance().build("/Login/login").navigation()
        }
        else {
            // Every code other than 1 and 40003 shows the server's msg.
            val toast: Toast = Toast.makeText(this, bean.msg, Toast.LENGTH_SHORT)
            toast.show()
        }
    }

    /**
     * The error text is shown unchanged in a short toast.
     */
    override fun getCommonDetailError(error: String) {
        val toast: Toast = Toast.makeText(this, error, Toast.LENGTH_SHORT)
        toast.show()
    }

    /**
     * Assigned in initView, so any use before that throws.
     */
    lateinit var option: TextView
    lateinit var title: TextView
    lateinit var back: RelativeLayout
}
