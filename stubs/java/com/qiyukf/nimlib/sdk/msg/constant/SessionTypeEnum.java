/* Stand-in for the QiYu SDK's (nimlib) session types. */
package com.qiyukf.nimlib.sdk.msg.constant;

public enum SessionTypeEnum {
    P2P, Team, SUPER_TEAM, Ysf
}
