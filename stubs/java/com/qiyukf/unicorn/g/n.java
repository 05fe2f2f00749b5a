/* Stand-in for the QiYu SDK's (obfuscated) session info: f = the session may be evaluated. */
package com.qiyukf.unicorn.g;

public class n {
    public boolean f;
}
