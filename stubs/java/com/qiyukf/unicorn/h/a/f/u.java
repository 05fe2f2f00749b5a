/* Stand-in for the QiYu SDK's (obfuscated) evaluation-result attachment: e() remark, c() source, d() session id. */
package com.qiyukf.unicorn.h.a.f;

import com.qiyukf.nimlib.sdk.msg.attachment.MsgAttachment;

import org.json.JSONObject;

public class u implements MsgAttachment {
    public String remark = "";
    public String source = "";
    public long sessionId;

    public String e() { return remark; }

    public String c() { return source; }

    public long d() { return sessionId; }

    @Override
    public String toJson(boolean send) {
        try {
            return new JSONObject().put("remark", remark).put("source", source).put("sessionid", sessionId).toString();
        } catch (Exception ex) {
            return "{}";
        }
    }
}
