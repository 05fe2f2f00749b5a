/*
 * Runs when the session timer expires: if AldabexSdk reports data to send, it sends it and then
 * clears the core's session-timer flag.
 */
package com.aldabex.mobile.fortersdk;

/**
 * Session timer expired task
 */
public class SessionTask implements Runnable {

    /**
     * Mobile SDK core instance
     */
    public final AldabexSdk core;

    /**
     * Constructor
     */
    public SessionTask(AldabexSdk core) {
        this.core = core;
    }

    /**
     * Run the task
     */
    @Override
    public void run() {
        // send data on session end if needed
        if (!core.shouldSendData()) {
            // Returns with sessionTimerActive left as it is.
            return;
        }
        core.sendData();
        // sendData runs outside the lock; only the flag write holds the core's monitor.
        synchronized (core) {
            core.sessionTimerActive = false;
        }
    }
}
