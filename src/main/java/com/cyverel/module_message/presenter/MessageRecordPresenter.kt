package com.cyverel.module_message.presenter

import com.cyverel.baselibrary.presenter.BasePresenter
import com.cyverel.module_message.view.MessageRecordView

class MessageRecordPresenter : BasePresenter<MessageRecordView>()
