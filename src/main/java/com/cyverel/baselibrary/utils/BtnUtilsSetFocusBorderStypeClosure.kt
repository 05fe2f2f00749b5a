/*
 * Focus listener that swaps a bordered background: the blue border drawable while focused, the
 * black border drawable once focus leaves. The background goes on backView when one was given, and
 * otherwise on editText.
 */
package com.cyverel.baselibrary.utils

import android.view.View

import com.cyverel.baselibrary.R

/**
 * 输入按钮得到焦点监听事件
 */
class BtnUtilsSetFocusBorderStypeClosure(private val backView: View?, private val editText:View) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        //点击获取焦点监听 在这里加背景图片
        if(hasFocus) {
            // The view passed to the callback is ignored. The target is fixed when the listener is
            // built.
            if(backView != null ) {
                backView?.setBackgroundResource(R.drawable.blue_border_all_corner_6)
            } else {
                editText.setBackgroundResource(R.drawable.blue_border_all_corner_6)
            }

        } else {
            if(backView != null ) {
                backView?.setBackgroundResource(R.drawable.black_border_all_corner_6)
            } else {
                editText.setBackgroundResource(R.drawable.black_border_all_corner_6)
            }
        }
    }

}
