/* Stand-in for the QiYu SDK's (nimlib) packet task: a packet to send and what to do with the answer. */
package com.qiyukf.nimlib.net.task;

import com.qiyukf.nimlib.net.response.Response;
import com.qiyukf.nimlib.ysf.protocol.YsfNotificationPacket;

public abstract class PacketTask {
    public final YsfNotificationPacket packet;
    public final TaskPriority priority;

    public PacketTask(YsfNotificationPacket packet, TaskPriority priority) {
        this.packet = packet;
        this.priority = priority;
    }

    public abstract void onResponse(Response response);
}
