package com.cyverel.module_message.view

import com.cyverel.baselibrary.presenter.view.BaseView

interface MessageRecordView : BaseView
