/*
 * Drives a card-number verification screen: initView creates the presenter, reads the passed id
 * and number, and sets up the header and input field. Tapping verify sends the id and the typed
 * code through the presenter. The presenter reports back through attestationSuccess or
 * attestationError, and both put the button back before acting on the result.
 */
package com.cyverel.module_my.activity

import android.text.InputType
import android.util.Log
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.Gson
import com.cyverel.baselibrary.common.AppManager
import com.cyverel.baselibrary.common.BaseConstant
import com.cyverel.baselibrary.ui.activity.BaseMvpActivity
import com.cyverel.baselibrary.utils.BtnUtils
import com.cyverel.baselibrary.utils.Keybords
import com.cyverel.baselibrary.utils.QiYuUtil
import com.cyverel.module_my.R
import com.cyverel.module_my.data.bean.KaAttestationBean
import com.cyverel.module_my.presenter.KaAttestationPresenter
import com.cyverel.module_my.view.KaAttestationView
import kotlinx.android.synthetic.main.activity_ka_attestation.*
import java.util.LinkedHashMap

class KaAttestationActivity : BaseMvpActivity<KaAttestationPresenter>(), KaAttestationView {


    override fun bindLayout(): Int = R.layout.activity_ka_attestation


    /**
     * Customer-service page address, built in getData from the inherited uname, uid and version
     * values and passed to QiYuUtil.
     */
    var url:String = ""

    lateinit var back: RelativeLayout
    lateinit var option: TextView
    lateinit var title: TextView

    /**
     * The presenter is created first, so it exists before any click can call it.
     */
    override fun initView() {
        init()
        getData()

        back = findViewById(R.id.include_back_rl)
        option = findViewById(R.id.include_option)
        title = findViewById(R.id.include_title)

        title.text = "卡号认证"

        //隐藏选项按钮
        option.visibility = View.GONE
        //点击返回
        back.setOnClickListener { AppManager.getInstance().finishActivity(this) }

        BtnUtils.setEditTextInputSpace(ka_attestation_edittext)
        BtnUtils.btn_ka(ka_attestation_edittext, ka_attestation_tv)

        ka_attestation_edittext.inputType = InputType.TYPE_CLASS_NUMBER
    }

    var number: String = ""

    fun init() {
        mPresenter = KaAttestationPresenter()
        mPresenter.mView = this
    }

    fun getData() {
        // A missing extra becomes the text "null", because toString is called on a nullable
        // String.
        id = intent.getStringExtra("id").toString()
        number = intent.getStringExtra("number").toString()
        ka_attestation_number.setText(number)
        url = BaseConstant.baseUrl + "qiyu_info.php?act=info&from=邮箱找回密码&uname=${uname}&uid=${uid}&order_sn=&version=${version}"
    }

    /**
     * Dispatches on the clicked view's id; any other id does nothing.
     */
    fun kaAttestationClick(view:View){
        when(view.id){
            R.id.ka_attestation_tv ->{//立即验证
                Keybords.closeKeybord(this)
                // Puts the button into its busy state until a callback switches it back with
                // View.GONE and true.
                BtnUtils.setProgressBar(ka_attestation_progressbar, ka_attestation_tv, "验证中", View.VISIBLE, false)
                mPresenter.getKaAttestation(id, ka_attestation_edittext.text.toString())
            }
            R.id.ka_attestation_service -> {
                QiYuUtil.qiYu(uname, uid, url)
            }
        }
    }

    override fun attestationSuccess(bean: KaAttestationBean) {
        BtnUtils.setProgressBar(ka_attestation_progressbar, ka_attestation_tv, "立即验证卡号", View.GONE, true)
        // Code 1 and any unlisted code both toast the server message; 40003 opens the login route
        // instead, with no toast.
        when(bean.code){
            1 ->{//成功
                Toast.makeText(this, bean.msg, Toast.LENGTH_SHORT).show()
            }
            40003 ->{//重新登录
                ARouter.getInstance().build("/Login/login").navigation()
            }
            else ->{//失败
                Toast.makeText(this, bean.msg, Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun attestationError(error: String) {
        BtnUtils.setProgressBar(ka_attestation_progressbar, ka_attestation_tv, "立即验证卡号", View.GONE, true)
        Log.e("attestationError",error)
        // A fresh map holds the id and the entered code, sent as JSON with the error text to the
        // inherited error method.
        error_map = LinkedHashMap()
        error_map!!.put("id", id)
        error_map!!.put("code", ka_attestation_edittext.text.toString())
        error(BaseConstant.kaAttestation, Gson().toJson(error_map), error)
        Toast.makeText(this, error, Toast.LENGTH_SHORT).show()
    }

    override fun initData() {

    }
}
