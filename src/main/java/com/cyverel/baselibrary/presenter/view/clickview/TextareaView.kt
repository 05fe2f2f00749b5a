/*
 * Callback that reports a textarea field's name and its value.
 */
package com.cyverel.baselibrary.presenter.view.clickview

interface TextareaView {
    fun textareaClick(name:String,value:String)
}
