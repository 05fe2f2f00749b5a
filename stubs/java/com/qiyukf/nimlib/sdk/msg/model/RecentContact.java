/* Stand-in for the QiYu SDK's (nimlib) recent-contact entry. */
package com.qiyukf.nimlib.sdk.msg.model;

public interface RecentContact {
    String getContactId();
}
