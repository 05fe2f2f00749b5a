/*
 * Binds RefundView to BasePresenter without adding requests or state.
 */
package com.cyverel.module_record.presenter

import com.cyverel.baselibrary.presenter.BasePresenter
import com.cyverel.module_record.view.RefundView

class RefundPresenter : BasePresenter<RefundView>()
