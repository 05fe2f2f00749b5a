/*
 * Callback that reports a scanned field's name, value and required flag.
 */
package com.cyverel.baselibrary.presenter.view.clickview

interface ScanView {
    fun scanClick(name:String,value:String,required:String)
}
