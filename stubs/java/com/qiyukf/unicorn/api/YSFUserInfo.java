/* Stand-in for the QiYu customer-service SDK's visitor (the SDK is not served here). */
package com.qiyukf.unicorn.api;

public class YSFUserInfo {
    public String userId;
    /** The visitor's details, a JSON array of {key, value}. */
    public String data;
}
