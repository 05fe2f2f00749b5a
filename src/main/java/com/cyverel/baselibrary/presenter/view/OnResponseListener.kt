package com.cyverel.baselibrary.presenter.view

/**
 * Three outcomes of a task: success, cancellation, or failure with a message.
 */
interface OnResponseListener {
    fun onSuccess()

    fun onCancel()

    fun onFail(message: String)
}
