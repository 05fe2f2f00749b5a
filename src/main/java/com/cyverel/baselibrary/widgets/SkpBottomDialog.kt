/*
 * Shows a dialog where the user types an e-mail address, then submits it or closes the dialog.
 * onCreate inflates the layout and looks up the views. It then adds input filters and a text
 * watcher and wires taps to an optional listener. The watcher keeps the clear icon and the submit
 * button's opacity in step with the text length.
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
import android.widget.RelativeLayout
import com.cyverel.baselibrary.R
import com.briberix.baselibrary.widgets.CustomButton
import java.util.regex.Pattern

class SkpBottomDialog(context: Context?) : Dialog(context!!, R.style.Dialog_Msg) {
    private var skpButton: CustomButton? = null
    private var skpEditText: EditText? = null
    private var skpClear: ImageView? = null
    private var skpClose: RelativeLayout? = null

    /**
     * Stays null until a caller sets one, and taps are then ignored because both handlers call it
     * with ?.
     */
    private var onSkpClickListener: onSkpBottomClickListener? = null

    fun setOnSkpClickListener(onSkpClickListener: onSkpBottomClickListener?) {
        this.onSkpClickListener = onSkpClickListener
    }

    interface onSkpBottomClickListener {
        fun onSkpButtonClick(email: String)

        fun onSkpCloseClick()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_skp_dialog)
        setCanceledOnTouchOutside(false)
        // Must run before initData and initEvent, which dereference the view fields with !!.
        initView()
        initData()
        initEvent()
        // Starts the button dimmed to match the empty field; the watcher changes it only once the
        // text is edited.
        skpButton!!.background.alpha =
            50
    }

    private fun initEvent() {
        skpButton!!.setOnClickListener {
            onSkpClickListener?.onSkpButtonClick(skpEditText!!.text.toString())
        }
        skpClose!!.setOnClickListener {
            onSkpClickListener?.onSkpCloseClick()
        }
        skpClear!!.setOnClickListener {
            // Emptying the field fires afterTextChanged with length 0, which hides this icon and
            // dims the button again.
            skpEditText!!.setText(null)
        }
    }

    private fun initData() {
        // Rejects any input that contains characters not allowed in an e-mail address
        val emailFilter =
            InputFilter { source, start, end, dest, dstart, dend ->
                val pattern = Pattern.compile("[0-9a-zA-Z|@._+-]+")
                val matcher = pattern.matcher(source.toString())
                // Returning an empty string discards the whole inserted chunk, so one disallowed
                // character in pasted text drops all of it. A deletion has an empty source, which
                // fails the + pattern but still yields an empty replacement.
                if (!matcher.matches()) "" else null
            }
        skpEditText!!.filters = arrayOf(emailFilter, InputFilter.LengthFilter(30))
        skpEditText!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(tv: Editable?) {
                // Needs at least two characters: typing "a" leaves the button at alpha 50, and
                // typing "ab" raises it to 255.
                if (tv!!.length > 1) {
                    skpClear!!.visibility = View.VISIBLE
                    skpButton!!.isFocusable = true
                    skpButton!!.background.alpha = 255
                } else {
                    skpClear!!.visibility = View.GONE
                    skpButton!!.isFocusable = false
                    skpButton!!.background.alpha = 50
                }
            }
        })
    }

    private fun initView() {
        skpButton = findViewById(R.id.skp_dialog_save_button)
        skpEditText = findViewById(R.id.skp_dialog_ed_text)
        skpClear = findViewById(R.id.skp_dialog_clear_text)
        skpClose = findViewById(R.id.skp_dialog_close)
    }
}
