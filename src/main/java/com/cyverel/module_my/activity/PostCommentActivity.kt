/*
 * Comment form for one purchased product. The thumbnail, name, order number and goods id come from
 * the launching intent. The screen tracks an anonymity toggle, a star rating and the comment text.
 * On submit these become a JSON array of name/value pairs that PostCommentPresenter sends, and the
 * result comes back through getPostCommentSuccess or getPostCommentError. The back button first
 * asks for confirmation and then returns to CommentMangerActivity.
 */
package com.cyverel.module_my.activity

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.google.gson.Gson
import com.hedgehog.ratingbar.RatingBar
import com.cyverel.baselibrary.ui.activity.BaseMvpActivity
import com.cyverel.module_my.R
import com.cyverel.module_my.data.bean.CommentListBean
import com.cyverel.module_my.presenter.PostCommentPresenter
import com.cyverel.module_my.view.PostCommentView
import com.briberix.baselibrary.widgets.CustomTextView

import org.jetbrains.anko.startActivity

//发表评论
@Route(path = "/COMMENT/comment")
class PostCommentActivity:BaseMvpActivity<PostCommentPresenter>(),PostCommentView{
    /**
     * Flipped by the anonymous row and sent as "1" or "0" in the is_anonymous field.
     */
    var isAnonymous:Boolean = false
    /**
     * Whole-number rating kept as a string, starting at "5" to match setStar(5F). A fractional
     * rating is cut down by toInt, so 3.5 becomes "3".
     */
    var ratingCount = "5"
    var goods_thumb:String = ""
    var goods_name:String = ""
    var order_sn:String = ""
    var goods_id:String = ""
    lateinit var back:RelativeLayout
    lateinit var option:TextView
    lateinit var title:TextView
    override fun bindLayout(): Int {
         return R.layout.activity_post_comment
    }
    @SuppressLint("SuspiciousIndentation")
    override fun initView() {
        // The presenter gets this activity as its view, so that its results reach the two
        // callbacks below.
        mPresenter = PostCommentPresenter()
        mPresenter.mView = this
        back = findViewById(R.id.include_back_rl)
        option = findViewById(R.id.include_option)
        title = findViewById(R.id.include_title)
        title.text = "发表评价"
        option.visibility = View.GONE
        back.setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View) {
                // A new confirmation dialog is inflated from back_alert_item on every tap of the
                // back button.
                val inflate = LayoutInflater.from(this@PostCommentActivity).inflate(R.layout.back_alert_item, null)
                var cancel = inflate.findViewById<TextView>(R.id.back_alter_cancel)
                var sure = inflate.findViewById<TextView>(R.id.back_alter_sure)
                val dialog = AlertDialog.Builder(this@PostCommentActivity)
                        .setView(inflate)
                        .show()
                // Widens the dialog to the full screen width. The attributes are changed after
                // show(), when dialog.window exists, and are then assigned back so the change
                // takes effect.
                val dm=DisplayMetrics()
                getWindowManager().defaultDisplay.getMetrics(dm)
                val p = dialog.window!!.attributes
                p.apply{
                    width = dm.widthPixels
                }
                dialog.window!!.attributes = p
                cancel.setOnClickListener(object :View.OnClickListener{
                    override fun onClick(p0: View) {
                        dialog.dismiss()
                    }
                })
                sure.setOnClickListener(object :View.OnClickListener{
                    override fun onClick(p0: View) {
                        dialog.dismiss()
                        // CLEAR_TOP together with SINGLE_TOP returns to an existing
                        // CommentMangerActivity in the task and clears the activities above it,
                        // this one included, instead of stacking a new copy.
                        val intent = Intent(this@PostCommentActivity, CommentMangerActivity::class.java)
                        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                        startActivity(intent)
                    }
                })
            }
        })
        // getStringExtra gives null for a missing key, and toString() turns that into the text
        // "null", which would then be sent as order_sn or goods_id.
        goods_thumb = intent.getStringExtra("goods_thumb").toString()
        goods_name = intent.getStringExtra("goods_name").toString()
        order_sn = intent.getStringExtra("order_sn").toString()
        goods_id = intent.getStringExtra("goods_id").toString()

        // Glide draws the thumbnail with a 10-pixel corner radius.
        val options = RequestOptions.bitmapTransform(RoundedCorners(10))
        Glide.with(this).load(goods_thumb).apply(options).into(findViewById<ImageView>(R.id.post_comment_goods_image))
        findViewById<CustomTextView>(R.id.post_comment_goods_title).text=goods_name

        findViewById<EditText>(R.id.post_comment_service_comment_content_text)
            .addTextChangedListener(object : TextWatcher{
                override fun beforeTextChanged(
                    p0: CharSequence?,
                    p1: Int,
                    p2: Int,
                    p3: Int
                ) {
                }
                override fun onTextChanged(
                    p0: CharSequence?,
                    p1: Int,
                    p2: Int,
                    p3: Int
                ) {
                    // Shows the current length over 200, for example "37/200". It reads the
                    // EditText again rather than using p0. The 200 is only displayed here and is
                    // not enforced.
                    findViewById<CustomTextView>(R.id.post_comment_service_comment_content_count_text).setText(findViewById<EditText>(R.id.post_comment_service_comment_content_text).length().toString() + "/200")
                }
                override fun afterTextChanged(p0: Editable?) {
                }
            })

        findViewById<RelativeLayout>(R.id.post_comment_service_comment_anonymous_rel).setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View) {
                // Each tap flips the flag and swaps the icon to the selected or unselected picture
                // to match.
                isAnonymous = !isAnonymous
                if (isAnonymous)
                    findViewById<ImageView>(R.id.post_comment_service_comment_anonymous_image).setImageResource(R.mipmap.blue_select)
                else
                    findViewById<ImageView>(R.id.post_comment_service_comment_anonymous_image).setImageResource(R.mipmap.blue_unselect)
            }
        })//判断是否要匿名

        findViewById<RatingBar>(R.id.post_comment_star_level).setStar(5F)
        findViewById<RatingBar>(R.id.post_comment_star_level).setOnRatingChangeListener(object :RatingBar.OnRatingChangeListener{
            override fun onRatingChange(ratingCounts: Float) {
                 // Updates the stored rating and the label together, so a 4-star rating shows
                 // "4分".
                 ratingCount = ratingCounts.toInt().toString()
                 findViewById<CustomTextView>(R.id.post_comment_score_level).text = ratingCount + "分"
            }
        })//星级变化时更新分数

        findViewById<Button>(R.id.post_comment_sub_btn).setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View) {
                // Builds the request body at click time as an ordered list of {"name","value"}
                // maps: is_anonymous, order_sn, comment_rank, content and goods_id. An example is
                // [{"name":"is_anonymous","value":"0"},{"name":"order_sn","value":…},…].
                var list = mutableListOf<Map<String,String>>()
                var map1 = mutableMapOf<String,String>()
                var is_anonymous = if (isAnonymous) "1" else "0"
                map1["name"] = "is_anonymous"
                map1["value"] = is_anonymous
                list.add(map1)
                var map2 = mutableMapOf<String,String>()
                map2["name"] = "order_sn"
                map2["value"] = order_sn
                list.add(map2)
                var map3 = mutableMapOf<String,String>()
                map3["name"] = "comment_rank"
                map3["value"] = ratingCount
                list.add(map3)
                var map4 = mutableMapOf<String,String>()
                map4["name"] = "content"
                // The content is read from the field at submit time, and it may be empty.
                map4["value"] = findViewById<EditText>(R.id.post_comment_service_comment_content_text).text.toString()
                list.add(map4)
                var map5 = mutableMapOf<String,String>()
                map5["name"] = "goods_id"
                map5["value"] = goods_id
                list.add(map5)
                val json =  Gson().toJson(list)
                mPresenter.postCommentRequest(json)
            }
        })
    }
    override fun getPostCommentSuccess(bean: CommentListBean) {
        // Code 1 opens CommentSuccessActivity with the order number. Code 40003 routes to
        // /Login/login. Any other code shows the server's msg as a toast.
        if (bean.code == 1){
            startActivity<CommentSuccessActivity>(
                "order_sn" to order_sn
            )
        }else if(bean.code == 40003){
            ARouter.getInstance().build("/Login/login").navigation()
        }else{
            Toast.makeText(this,bean.msg,Toast.LENGTH_SHORT).show()
        }
    }
    /**
     * Failure text from the presenter is shown as a short toast, and the form stays as it was.
     */
    override fun getPostCommentError(error: String) {
        Toast.makeText(this,error,Toast.LENGTH_SHORT).show()
    }
    /**
     * Nothing is loaded here, because all setup happens in initView.
     */
    override fun initData() {


    }
}
