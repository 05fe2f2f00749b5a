/*
 * Second step of the account log-off flow. The user must tick an agreement toggle before moving on
 * to AccountLogOffAuthenticationActivity. The reason index and remark received from the first step
 * are passed on unchanged. isSelectAgreement holds the toggle state, and the agreement image is
 * redrawn to match it on each tap. A separate tap opens the agreement page through ARouter without
 * changing the toggle.
 */
package com.cyverel.module_my.activity

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.alibaba.android.arouter.launcher.ARouter
import com.cyverel.baselibrary.presenter.BasePresenter
import com.cyverel.baselibrary.presenter.view.BaseView
import com.cyverel.baselibrary.ui.activity.BaseMvpActivity
import com.cyverel.baselibrary.utils.QiYuUtil
import com.cyverel.module_my.R

import org.jetbrains.anko.startActivity

class AccountLogoffTwoActivity : BaseMvpActivity<BasePresenter<BaseView>>() {

    lateinit var  back : RelativeLayout
    lateinit var option: ImageView
    lateinit var title : TextView
    lateinit var relativeLayout: RelativeLayout
    lateinit var linearLayout : LinearLayout
    /**
     * Starts false each time the activity is created, so the user must agree again on every visit.
     */
    var isSelectAgreement = false
    var remark = ""
    var selectIndex = 0

    override fun bindLayout(): Int {
        return R.layout.activity_account_logoff_two
    }

    override fun initView() {
        back = findViewById(R.id.include_server_back_rl)
        option = findViewById(R.id.include_server_server)
        title = findViewById(R.id.include_server_title)
        title.text = "身份验证"
        relativeLayout = findViewById(R.id.include_server_relativeLayout)
        linearLayout = findViewById(R.id.include_server_linearLayout)
        relativeLayout.setBackgroundResource(com.cyverel.baselibrary.R.color.white)

        back.setOnClickListener { finish()}
        linearLayout.setOnClickListener {
            QiYuUtil.qiYu(uname, uid, "")
        }

        // Missing extras fall back to index 0 and an empty remark, which is the same as choosing
        // option one with no text.
        selectIndex = intent.getIntExtra("selectIndex",0)
        remark = intent.getStringExtra("remark") ?: ""

    }

    override fun initData() {
    }

    fun logOffAgreemenClick(view: View){
        when(view.id){
            R.id.log_off_two_agree_img -> {
                // The flag is flipped first and the image is then set from the new value, which
                // keeps the image and the flag in step.
                isSelectAgreement = !isSelectAgreement
                if (isSelectAgreement){
                    findViewById<ImageView>(R.id.log_off_two_agree_img).setImageResource(R.mipmap.blue_select)
                }else{
                    findViewById<ImageView>(R.id.log_off_two_agree_img).setImageResource(R.mipmap.blue_unselect)
                }
            }

            R.id.log_off_two_agree_two -> {
                 // Routes to "/Banner/banner" and passes the page address under the key "webview".
                 ARouter.getInstance()
                    .build("/Banner/banner")  //跳转所需要的路径
                    .withString("webview", "https://docs.example/mobile/Logoff.html")
                    .navigation()
            }

            R.id.log_off_agree_btn ->{
                // The next step opens only after agreement; otherwise a toast is shown and the
                // user stays on this screen.
                if (isSelectAgreement){
                    startActivity<AccountLogOffAuthenticationActivity>(
                        Pair<String,Int>("selectIndex",selectIndex),
                        Pair<String,String>("remark",remark)
                    )
                }else{
                    var toast = Toast.makeText(this,"请先阅读并同意协议", Toast.LENGTH_SHORT)
                    toast.show()
                }

            }
        }
    }
}
