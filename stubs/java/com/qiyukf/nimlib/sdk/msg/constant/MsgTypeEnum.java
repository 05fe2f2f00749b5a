/* Stand-in for the QiYu SDK's (nimlib) message types. */
package com.qiyukf.nimlib.sdk.msg.constant;

public enum MsgTypeEnum {
    text, custom, appCustom
}
