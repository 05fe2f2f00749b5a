/* Stand-in for the QiYu SDK's (nimlib) packet body: values under integer keys. */
package com.qiyukf.nimlib.push.packet.body;

import java.util.Map;
import java.util.TreeMap;

public class CustomPacket {
    public final Map<Integer, Object> values = new TreeMap<>();

    public void put(int key, Object value) {
        values.put(key, value);
    }
}
