/*
 * Declares no callbacks of its own, so only BaseView's members apply.
 */
package com.cyverel.module_record.view

import com.cyverel.baselibrary.presenter.view.BaseView

interface RefundView : BaseView {
}
