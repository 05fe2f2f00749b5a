package com.cyverel.baselibrary.utils

import com.cyverel.baselibrary.common.BaseApplication
import com.qiyukf.unicorn.api.ConsultSource
import com.qiyukf.unicorn.api.Unicorn
import com.qiyukf.unicorn.api.YSFUserInfo
import org.json.JSONObject

/** "Contact service": the signed-in user as the visitor, then the service screen with the page's URL. */
object QiYuUtil {
    fun qiYu(uname: String, uid: String, url: String) {
        val userInfo = YSFUserInfo()
        userInfo.userId = if (uid.isEmpty()) null else uid
        userInfo.data = "[{\"key\":\"real_name\",\"value\":${JSONObject.quote(uname)}}]"
        Unicorn.setUserInfo(userInfo)
        Unicorn.openServiceActivity(BaseApplication.context, "客服", ConsultSource(url, "KA-CN", "uid=$uid"))
    }
}
