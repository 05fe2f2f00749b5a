/*
 * Shows a dialog for editing a nickname. onCreate sets the layout, then binds the views, installs
 * the input filters and a live length counter, and wires the buttons. The buttons report back
 * through an optional onNicknameBottomClickListener. None of the click handlers dismiss the
 * dialog, so that is left to the listener.
 */
package com.cyverel.baselibrary.widgets

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView

import com.cyverel.baselibrary.R
import com.briberix.baselibrary.widgets.CustomButton
import com.briberix.baselibrary.widgets.CustomTextView

import java.util.regex.Pattern

/**
 * context!! throws a NullPointerException at construction if a null Context is passed.
 */
class NicknameBottomDialog(context: Context?) : Dialog(context!!, R.style.Dialog_Msg) {
    private var nicknameEditText: EditText? = null
    private var nicknameTvLength: CustomTextView? = null
    private var nicknameButton: CustomButton? = null
    private var nicknameClose: ImageView? = null
    private var nicknameClear: ImageView? = null
    private var onNicknameClickListener: onNicknameBottomClickListener? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_nickname_dialog)

        setCanceledOnTouchOutside(false)

        // initView must run first, because initData and initEvent dereference the view fields with
        // !!.
        initView()
        initData()
        initEvent()
    }

    fun setOnNicknameClickListener(onNicknameClickListener: onNicknameBottomClickListener?) {
        this.onNicknameClickListener = onNicknameClickListener
    }

    private fun initEvent() {
        nicknameButton!!.setOnClickListener {
            // With no listener set, a save tap is ignored. Otherwise the current text is passed on
            // as a String, which may be empty.
            if (onNicknameClickListener != null && nicknameEditText!!.text != null) {
                onNicknameClickListener!!.onNicknameButtonClick(nicknameEditText!!.text.toString())
            }
        }
        nicknameClose!!.setOnClickListener {
            if (onNicknameClickListener != null) {
                onNicknameClickListener!!.onNicknameCloseClick()
            }
        }
        nicknameClear!!.setOnClickListener { nicknameEditText!!.setText(null) }
    }

    private fun initData() {
        // Only digits, Latin letters, CJK characters, '_' and '-' are accepted
        val filter = InputFilter { source, start, end, dest, dstart, dend ->
            val p = Pattern.compile("[0-9a-zA-Z\\u4e00-\\u9fa5_-]+")
            val matcher = p.matcher(source.toString())
            // Returning an empty replacement drops the whole inserted chunk when any character in
            // it fails the pattern, so a paste such as "ab!" inserts nothing. Returning null keeps
            // the input unchanged.
            if (!matcher.matches()) "" else null
        }
        // Filters run in array order, so text that passes the character check is then cut to keep
        // the field at 20 characters at most.
        nicknameEditText!!.filters = arrayOf(filter, InputFilter.LengthFilter(20))
        nicknameEditText!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(tv: Editable?) {
                // The counter shows the current length against the 20-character cap, e.g. 7
                // characters → "7/20".
                nicknameTvLength!!.text = tv!!.length.toString() + "/20"
                if (tv.length > 1) {
                    nicknameClear!!.visibility = View.VISIBLE
                } else {
                    nicknameClear!!.visibility = View.GONE
                }
            }
        })
    }

    private fun initView() {
        nicknameEditText = findViewById(R.id.nickname_dialog_ed_text)
        nicknameTvLength = findViewById(R.id.nickname_dialog_tv_length)
        nicknameButton = findViewById(R.id.nickname_dialog_save_button)
        nicknameClose = findViewById(R.id.nickname_dialog_close)
        nicknameClear = findViewById(R.id.nickname_dialog_clear_text)
    }

    interface onNicknameBottomClickListener {
        fun onNicknameButtonClick(nickname: String)
        fun onNicknameCloseClick()
    }
}
