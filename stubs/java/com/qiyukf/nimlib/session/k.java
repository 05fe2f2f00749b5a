/* Stand-in for the QiYu SDK's (obfuscated) message lookup: a stored message by uuid. */
package com.qiyukf.nimlib.session;

import com.qiyukf.nimlib.sdk.msg.model.IMMessage;

public class k {
    public static IMMessage b(String uuid) {
        return uuid == null ? null : RecentStore.messages.get(uuid);
    }
}
