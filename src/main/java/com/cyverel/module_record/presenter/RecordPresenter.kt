/*
 * Binds RecordView to BasePresenter and adds no requests or state.
 */
package com.cyverel.module_record.presenter

import com.cyverel.baselibrary.presenter.BasePresenter
import com.cyverel.module_record.view.RecordView

class RecordPresenter : BasePresenter<RecordView>()
