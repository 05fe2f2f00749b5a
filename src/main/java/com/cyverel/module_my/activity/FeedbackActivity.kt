/*
 * Collects a feedback message and an optional contact, submits them through FeedbackPresenter and
 * handles the presenter's success or error callback. initView runs init before onClick, because
 * onClick reads the header views that init assigns. It then attaches a live character counter.
 * Pressing submit closes the keyboard, puts the button into a progress state, disables it and
 * calls getFeedback. Both callbacks call BtnUtils.setProgressBar again with the submit label. A
 * success shows a popup that dims the window until it is dismissed.
 */
package com.cyverel.module_my.activity

import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.PopupWindow
import android.widget.ProgressBar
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
import com.cyverel.module_my.R
import com.cyverel.module_my.data.bean.FeedbackBean
import com.cyverel.module_my.presenter.FeedbackPresenter
import com.cyverel.module_my.view.FeedbackView
import com.briberix.baselibrary.widgets.CustomTextView
import kotlinx.android.synthetic.main.activity_feedback.*

class FeedbackActivity : BaseMvpActivity<FeedbackPresenter>(), FeedbackView {
    override fun bindLayout(): Int {
        return R.layout.activity_feedback;
    }

    // The order matters: calling onClick before init would read the lateinit back field unassigned
    // and throw UninitializedPropertyAccessException.
    override fun initView() {
        init()
        onClick()
        feedback_edittext.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Reads the field's current text rather than s. For example, 15 characters show
            // "15/200" and an empty field shows "0/200". When the length is over 200, a toast is
            // shown and the counter is left unchanged.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                var length = feedback_edittext.text.length
                if (length == 0) {
                    feedback_count_tv.setText("0/200");
                } else if (feedback_edittext.text.length > 200) {
                    var toast: Toast = Toast.makeText(this@FeedbackActivity, "输入内容不能超过200字", Toast.LENGTH_SHORT)
                    toast.show()
                } else {
                    feedback_count_tv.setText(feedback_edittext.text.length.toString() + "/200");
                }
            }
        })
    }

    // Views from the included header layout, all assigned in init. Reading any of them before init
    // throws.
    lateinit var back: RelativeLayout
    lateinit var option: TextView;
    lateinit var title: TextView

    fun init() {
        // The presenter and its view link are set here, so getFeedback's results come back to this
        // activity. This must happen before the submit button can be pressed.
        mPresenter = FeedbackPresenter()
        mPresenter.mView = this
        back = findViewById<View>(R.id.include_back_rl) as RelativeLayout
        option = findViewById<View>(R.id.include_option) as TextView;
        title = findViewById<View>(R.id.include_title) as TextView
        title.setText("帮助与反馈")
        option.visibility = View.GONE;

        BtnUtils.btn_check(findViewById(R.id.feedback_edittext) as EditText, findViewById(R.id.feedback_tv) as CustomTextView)
        // The LengthFilter stops input at 200 characters, including pasted text, so the counter's
        // normal range is 0 to 200.
        var contentLength = 200
        (findViewById(R.id.feedback_edittext) as EditText).setFilters(arrayOf(InputFilter.LengthFilter(contentLength)))
    }

    fun onClick() {
        back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                (AppManager.getInstance().finishActivity(this@FeedbackActivity))
            }
        })
        feedback_tv.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // With an empty message, the button is disabled and no request is sent.
                if (feedback_edittext.text.length != 0) {
                } else {
                    feedback_tv.setEnabled(false)
                    return
                }
                Keybords.closeKeybord(this@FeedbackActivity)
                BtnUtils.setProgressBar(findViewById<ProgressBar>(R.id.feedback_progressbar),
                        findViewById(R.id.feedback_tv) as CustomTextView, "反馈中", 0, false)
                // The button stays disabled while the request is pending, so repeated taps cannot
                // send duplicates.
                feedback_tv.isEnabled = false
                // Sends the message and the contact text as they are; the contact may be an empty
                // string.
                mPresenter.getFeedback(findViewById<EditText>(R.id.feedback_edittext).text.toString(),
                        findViewById<EditText>(R.id.feedback_contact).text.toString())
            }

        })
        (findViewById(R.id.feedback_edittext) as EditText).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                findViewById<EditText>(R.id.feedback_edittext).setCursorVisible(true)
            }
        })
    }

    override fun initData() {
    }

    // Dims the whole activity window to alpha 0.4 and centres a focusable popup over the header
    // title. Every way of closing it, a tap outside or the confirm text, runs the dismiss
    // listener, which sets alpha back to 1.
    fun showSuccess() {
        var view: View = LayoutInflater.from(this).inflate(R.layout.feedback_pop, null);
        var attributes: WindowManager.LayoutParams = getWindow().getAttributes();
        attributes.alpha = 0.4f;
        window.setAttributes(attributes);
        val popup = PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        popup.contentView = view
        //设置点击弹窗外隐藏自身
        popup.isOutsideTouchable = true

        //设置位置
        popup.showAtLocation(title, Gravity.CENTER, 0, 0)
        popup.setOnDismissListener(PopupWindow.OnDismissListener {
            var attributes: WindowManager.LayoutParams = getWindow().getAttributes();
            attributes.alpha = 1f;
            window.setAttributes(attributes);
        })
        var sure: TextView = view.findViewById(R.id.freeback_sure_tv);
        sure.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                popup.dismiss()
            }
        })
    }

    // Code 1 shows the popup and clears the message, which fires the watcher and resets the
    // counter to "0/200". Code 40003 opens the "/Login/login" route and leaves this activity open.
    // Any other code shows bean.msg in a toast.
    override fun feedbackSuccess(bean: FeedbackBean) {

        BtnUtils.setProgressBar(findViewById<ProgressBar>(R.id.feedback_progressbar),
                findViewById(R.id.feedback_tv) as CustomTextView, "提交反馈", 8, true)
        if (bean.code == 1) {
            showSuccess()
            findViewById<EditText>(R.id.feedback_edittext).text.clear();
        } else if (bean.code == 40003) {
            ARouter.getInstance().build("/Login/login").navigation()
        } else {
            var toast: Toast = Toast.makeText(this, bean.msg, Toast.LENGTH_SHORT)
            toast.show()
        }
    }

    // Logs the error and builds an ordered map of the current message and contact. LinkedHashMap
    // keeps insertion order, so a message "abc" with an empty contact serializes as
    // {"content":"abc","contact":""}. That JSON goes to error with BaseConstant.feedback and the
    // error text, and a toast is then shown.
    override fun feedbackError(error: String) {
        BtnUtils.setProgressBar(findViewById<ProgressBar>(R.id.feedback_progressbar),
                findViewById(R.id.feedback_tv) as CustomTextView, "提交反馈", 8, true)
        Log.e("feedbackError", error)
        error_map = LinkedHashMap<String, String>()
        error_map!!["content"] = findViewById<EditText>(R.id.feedback_edittext).text.toString()
        error_map!!["contact"] = findViewById<EditText>(R.id.feedback_contact).text.toString()
        error(BaseConstant.feedback, Gson().toJson(error_map), error)
        var toast: Toast = Toast.makeText(this, "网络请求失败，请重试", Toast.LENGTH_SHORT)
        toast.show()
    }
}
