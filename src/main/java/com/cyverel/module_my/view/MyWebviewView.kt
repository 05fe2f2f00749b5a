/*
 * A view contract with no callbacks of its own beyond BaseView.
 */
package com.cyverel.module_my.view

import com.cyverel.baselibrary.presenter.view.BaseView

interface MyWebviewView : BaseView {
}
