/* Stand-in for the QiYu SDK's (nimlib) task priorities. */
package com.qiyukf.nimlib.net.task;

public enum TaskPriority {
    DEFAULT
}
