/*
 * Binds a MyWebviewView to BasePresenter without adding any requests or state of its own.
 */
package com.cyverel.module_my.presenter

import com.cyverel.baselibrary.presenter.BasePresenter
import com.cyverel.module_my.view.MyWebviewView

class MyWebviewPresenter : BasePresenter<MyWebviewView>() {
}
