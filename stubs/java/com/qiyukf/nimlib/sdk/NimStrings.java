/* Stand-in for the QiYu SDK's (nimlib) set of notification texts. */
package com.qiyukf.nimlib.sdk;

public class NimStrings {
}
