/*
 * Callback that reports a text field's name, value and required flag.
 */
package com.cyverel.baselibrary.presenter.view.clickview

interface TextView {
    fun textClick(name:String,value:String,required:String)
}
