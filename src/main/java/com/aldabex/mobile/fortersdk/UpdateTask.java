/*
 * Hands one event to the SDK buffer on the executor.
 */
package com.aldabex.mobile.fortersdk;

public class UpdateTask implements Runnable {
    public final SdkManager manager;
    public final AldabexEvent event;
    public final boolean flush;

    public UpdateTask(SdkManager manager, AldabexEvent event, boolean flush) {
        this.manager = manager;
        this.event = event;
        this.flush = flush;
    }

    @Override
    public void run() {
        // The event is dropped if the manager is no longer running when the task runs, not only
        // when it was queued.
        if (SdkManager.isRunning(manager)) {
            AldabexSdk.instance.sendEvent(event, flush);
        }
    }
}
