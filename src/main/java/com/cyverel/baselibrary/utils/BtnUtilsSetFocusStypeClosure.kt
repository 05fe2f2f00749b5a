/*
 * Focus listener doing the same background swap as the border variant, but with back_focus_blue on
 * focus and gray_all_corner_24_login_back on blur. A non-null backView takes the background
 * instead of editText.
 */
package com.cyverel.baselibrary.utils

import android.view.View

import com.cyverel.baselibrary.R

/**
 * 输入按钮得到焦点监听事件
 */
class BtnUtilsSetFocusStypeClosure(private val backView: View?, private val editText:View) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        //点击获取焦点监听 在这里加背景图片
        if(hasFocus) {
            // A null backView falls back to styling editText itself.
            if(backView != null ) {
                backView?.setBackgroundResource(R.drawable.back_focus_blue)
            } else {
                editText.setBackgroundResource(R.drawable.back_focus_blue)
            }

        } else {
            if(backView != null ) {
                backView?.setBackgroundResource(R.drawable.gray_all_corner_24_login_back)
            } else {
                editText.setBackgroundResource(R.drawable.gray_all_corner_24_login_back)
            }
        }
    }

}
