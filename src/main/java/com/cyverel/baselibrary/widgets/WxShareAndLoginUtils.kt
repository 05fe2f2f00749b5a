package com.cyverel.baselibrary.widgets

import android.app.Activity
import android.widget.Toast
import com.cyverel.baselibrary.common.BaseConstant
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/** WeChat login: asks the WeChat app for an auth code; its answer comes back through ka_cn.wxapi.WXEntryActivity. */
object WxShareAndLoginUtils {

    @JvmStatic
    fun WxLogin(activity: Activity) {
        val api = WXAPIFactory.createWXAPI(activity, BaseConstant.APPID, true)
        api.registerApp(BaseConstant.APPID)
        if (!api.isWXAppInstalled) {
            Toast.makeText(activity, "您还未安装微信客户端", Toast.LENGTH_SHORT).show()
            return
        }
        val req = SendAuth.Req()
        req.scope = "snsapi_userinfo"
        req.state = "wechat_login"
        api.sendReq(req)
    }
}
