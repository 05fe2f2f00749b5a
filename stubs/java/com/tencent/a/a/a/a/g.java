/*
 * Stand-in for an internal class of an old WeChat open SDK build (not served; the served
 * 6.8.0 SDK has no such class): its static instance V kept a map U of handlers that held the
 * last WXEntryActivity. WXEntryActivity.cleanWXLeak clears both by reflection.
 */
package com.tencent.a.a.a.a;

import java.util.HashMap;
import java.util.Map;

public class g {
    static g V;
    final Map<Object, Object> U = new HashMap<>();
}
