/*
 * Shares a web-page link to WeChat and reports the outcome to an OnResponseListener. register
 * comes first: it registers the app id with the SDK and registers a receiver for
 * ACTION_SHARE_RESPONSE once; each Response under "result" is then mapped to success, cancel or
 * fail. unregister drops both.
 */
package com.cyverel.baselibrary.widgets

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.os.Parcel
import android.os.Parcelable
import com.cyverel.baselibrary.common.BaseConstant
import com.cyverel.baselibrary.presenter.view.OnResponseListener
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * Shares a web page to WeChat through its SDK; WXEntryActivity broadcasts WeChat's answer
 * ("action_wx_share_response" with a Response), which reaches the listener.
 */
class WXShare(private val context: Context) {

    private val api = WXAPIFactory.createWXAPI(context, BaseConstant.APPID, true)
    private var listener: OnResponseListener? = null
    /**
     * Keeps a second register call from adding the receiver again; the app id is registered every
     * time.
     */
    private var registered = false

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            val response = intent?.getParcelableExtra<Response>("result") ?: return
            // Codes other than OK and user-cancel count as failure, with an empty text when WeChat
            // gave none.
            when (response.errCode) {
                BaseResp.ErrCode.ERR_OK -> listener?.onSuccess()
                BaseResp.ErrCode.ERR_USER_CANCEL -> listener?.onCancel()
                else -> listener?.onFail(response.errStr ?: "")
            }
        }
    }

    fun register(): WXShare {
        api.registerApp(BaseConstant.APPID)
        if (!registered) context.registerReceiver(receiver, IntentFilter(ACTION_SHARE_RESPONSE))
        registered = true
        return this
    }

    fun unregister() {
        registered = false
        // unregisterReceiver throws IllegalArgumentException for a receiver not registered, so
        // calling unregister before register, or twice, is swallowed here.
        try {
            api.unregisterApp()
            context.unregisterReceiver(receiver)
        } catch (e: IllegalArgumentException) {
        }
    }

    fun setListener(listener: OnResponseListener): WXShare {
        this.listener = listener
        return this
    }

    fun shareUrl(url: String?, title: String?, desc: String?): WXShare {
        // Shares to a chat (WXSceneSession) with no thumbnail; the empty transaction makes share
        // build one.
        return share(context, null, desc, title, url, SendMessageToWX.Req.WXSceneSession, "")
    }

    fun share(context: Context, thumb: Bitmap?, desc: String?, title: String?, url: String?, scene: Int, transaction: String): WXShare {
        val message = WXMediaMessage(WXWebpageObject(url))
        message.title = title
        message.description = desc
        if (thumb != null) message.setThumbImage(thumb)
        val req = SendMessageToWX.Req()
        // An empty transaction becomes "webpage" plus the current milliseconds, so requests get
        // distinct tags unless sent within the same millisecond.
        req.transaction = if (transaction.isEmpty()) "webpage" + System.currentTimeMillis() else transaction
        req.message = message
        req.scene = scene
        // Only a false return reports failure at once; a sent request is answered later through
        // the broadcast.
        if (!api.sendReq(req)) listener?.onFail("WeChat is not installed")
        return this
    }

    /** WeChat's answer, handed on in an Intent. */
    class Response(var errCode: Int, var errStr: String?) : Parcelable {
        constructor(resp: BaseResp) : this(resp.errCode, resp.errStr)

        /**
         * Written in the order createFromParcel reads: code, then text.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(errCode)
            dest.writeString(errStr)
        }

        override fun describeContents() = 0

        companion object CREATOR : Parcelable.Creator<Response> {
            override fun createFromParcel(source: Parcel) = Response(source.readInt(), source.readString())
            override fun newArray(size: Int) = arrayOfNulls<Response>(size)
        }
    }

    companion object {
        const val ACTION_SHARE_RESPONSE = "action_wx_share_response"
    }
}
