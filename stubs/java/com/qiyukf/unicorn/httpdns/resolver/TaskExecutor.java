/* Stand-in for the QiYu SDK's HTTP-DNS task threads. */
package com.qiyukf.unicorn.httpdns.resolver;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskExecutor {
    private static final ExecutorService executor = Executors.newCachedThreadPool();

    public static void execute(Runnable task) {
        executor.execute(task);
    }
}
