/* Stand-in for the QiYu SDK's (nimlib) custom notification: the fields YsfServiceImpl reads. */
package com.qiyukf.nimlib.sdk.msg.model;

import com.qiyukf.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.util.Map;

/**
 * Fields are public and set directly here, whereas the SDK's class fills them through setter
 * methods.
 */
public class CustomNotification {
    public static class Config {
        public boolean enablePush = true;
        public boolean enablePushNick;
        public boolean enableUnreadCount = true;
    }

    public static class AntiSpamOption {
        public boolean enable;
        public String content;
    }

    public String sessionId;
    public SessionTypeEnum sessionType;
    public String content;
    public boolean sendToOnlineUserOnly = true;
    public String apnsText;
    public Map<String, Object> pushPayload;
    public Config config;
    public AntiSpamOption antiSpamOption;

    public String getSessionId() { return sessionId; }

    public SessionTypeEnum getSessionType() { return sessionType; }

    public String getContent() { return content; }

    public boolean isSendToOnlineUserOnly() { return sendToOnlineUserOnly; }

    public String getApnsText() { return apnsText; }

    public Map<String, Object> getPushPayload() { return pushPayload; }

    public Config getConfig() { return config; }

    public AntiSpamOption getNIMAntiSpamOption() { return antiSpamOption; }
}
