/*
 * First step of an account log-off flow. It shows five reason options as a single-choice list and
 * lets the user pick one. It then forwards the chosen index and any written reason to
 * AccountLogoffTwoActivity. initView wires the shared header bar and seeds selectImg with option
 * one's image. This lets logOffReasonclick reset the previous choice before highlighting the
 * tapped one. seleIndex and selectImg are the shared selection state and must always point at the
 * same option.
 */
package com.cyverel.module_my.activity

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.cyverel.baselibrary.presenter.BasePresenter
import com.cyverel.baselibrary.presenter.view.BaseView
import com.cyverel.baselibrary.ui.activity.BaseMvpActivity
import com.cyverel.baselibrary.utils.QiYuUtil
import com.cyverel.module_my.R

import org.jetbrains.anko.startActivity

class AccountLogOffOneActivity : BaseMvpActivity<BasePresenter<BaseView>>() {

    lateinit var  back : RelativeLayout
    lateinit var option: ImageView
    lateinit var title : TextView
    lateinit var relativeLayout: RelativeLayout
    lateinit var linearLayout : LinearLayout
    /**
     * Index of the chosen reason, 0 to 4 for options one to five; it starts at 0 to match the
     * image seeded in initView.
     */
    var seleIndex = 0
    /**
     * Image currently shown as selected; logOffReasonclick dereferences it with !!, so initView
     * must have set it before any option is tapped.
     */
    var selectImg: ImageView? =null

    override fun bindLayout(): Int {
        return R.layout.activity_account_log_off_one
    }

    override fun initView() {

        back = findViewById(R.id.include_server_back_rl)
        option = findViewById(R.id.include_server_server)
        title = findViewById(R.id.include_server_title)
        title.text = "账户注销"
        relativeLayout = findViewById(R.id.include_server_relativeLayout)
        linearLayout = findViewById(R.id.include_server_linearLayout)
        relativeLayout.setBackgroundResource(com.cyverel.baselibrary.R.color.white)

        back.setOnClickListener { finish()}
        // The header link calls QiYuUtil.qiYu with uname and uid, which are not declared in this
        // class, and an empty third argument.
        linearLayout.setOnClickListener {
            QiYuUtil.qiYu(uname, uid, "")
        }

        // Option one is treated as preselected, so the first tap on another option has an image to
        // reset.
        selectImg = findViewById(R.id.log_off_reason_one_img)

    }

    override fun initData() {

    }

    // Reason options and the next button; the fifth option needs a written reason
    fun logOffReasonclick(view: View){
        // Each option branch resets the previous image, records its index, highlights its own
        // image and stores that image as the new previous one. Options one to four also hide the
        // text field, so tapping option three after option five resets five's image, sets
        // seleIndex to 2 and hides the field.
        when(view.id){
            R.id.log_off_reason_one_rel -> {
                findViewById<EditText>(R.id.log_off_reason_five_describe_text).visibility = View.GONE
                selectImg!!.setImageResource(R.mipmap.blue_unselect)
                seleIndex = 0
                findViewById<ImageView>(R.id.log_off_reason_one_img).setImageResource(R.mipmap.blue_select)
                selectImg = findViewById(R.id.log_off_reason_one_img)
            }
            R.id.log_off_reason_two_rel -> {
                findViewById<EditText>(R.id.log_off_reason_five_describe_text).visibility = View.GONE
                selectImg!!.setImageResource(R.mipmap.blue_unselect)
                seleIndex = 1
                findViewById<ImageView>(R.id.log_off_reason_two_img).setImageResource(R.mipmap.blue_select)
                selectImg = findViewById(R.id.log_off_reason_two_img)
            }
            R.id.log_off_reason_three_rel -> {
                findViewById<EditText>(R.id.log_off_reason_five_describe_text).visibility = View.GONE
                selectImg!!.setImageResource(R.mipmap.blue_unselect)
                seleIndex = 2
                findViewById<ImageView>(R.id.log_off_reason_three_img).setImageResource(R.mipmap.blue_select)
                selectImg = findViewById(R.id.log_off_reason_three_img)
            }
            R.id.log_off_reason_four_rel -> {
                findViewById<EditText>(R.id.log_off_reason_five_describe_text).visibility = View.GONE
                selectImg!!.setImageResource(R.mipmap.blue_unselect)
                seleIndex = 3
                findViewById<ImageView>(R.id.log_off_reason_four_img).setImageResource(R.mipmap.blue_select)
                selectImg = findViewById(R.id.log_off_reason_four_img)
            }
            R.id.log_off_reason_five_rel -> {
                selectImg!!.setImageResource(R.mipmap.blue_unselect)
                seleIndex = 4
                findViewById<ImageView>(R.id.log_off_reason_five_img).setImageResource(R.mipmap.blue_select)
                findViewById<EditText>(R.id.log_off_reason_five_describe_text).visibility = View.VISIBLE
                selectImg = findViewById(R.id.log_off_reason_five_img)
            }

            // The remark is read from the text field whatever option is chosen, and it is trimmed,
            // so input that is only spaces becomes empty.
            R.id.log_off_reason_next_btn -> {
                var remark =  findViewById<EditText>(R.id.log_off_reason_five_describe_text).text.trim().toString()

                // Only option five (index 4) requires a written reason; an empty remark there
                // shows a toast and returns without moving on.
                if(seleIndex == 4) {
                    if (remark?.length!! < 1){
                        var toast = Toast.makeText(this,"请填写注销原因",Toast.LENGTH_SHORT)
                        toast.show()
                        return
                    }
                }

                 // The extra keys "selectIndex" and "remark" must match the ones
                 // AccountLogoffTwoActivity reads in initView.
                 startActivity<AccountLogoffTwoActivity>(
                     Pair<String,Int>("selectIndex",seleIndex),
                     Pair<String,String>("remark",remark)
                 )
            }
        }
    }
}
