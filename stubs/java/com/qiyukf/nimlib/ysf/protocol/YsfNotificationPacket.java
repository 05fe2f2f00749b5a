/* Stand-in for the QiYu SDK's service notification packet: a packet body under a receiver type id. */
package com.qiyukf.nimlib.ysf.protocol;

import com.qiyukf.nimlib.push.packet.body.CustomPacket;

public class YsfNotificationPacket {
    public final int rid;
    public CustomPacket packet;

    public YsfNotificationPacket(int rid) {
        this.rid = rid;
    }

    public void setPacket(CustomPacket packet) {
        this.packet = packet;
    }
}
