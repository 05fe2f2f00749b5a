/*
 * Puts its SdkManager into state 5 and resets the SDK, all while holding the manager's state lock.
 * If the state is already 5 it returns without resetting, so repeated runs reset only once.
 */
package com.aldabex.mobile.fortersdk;

public class StateResetTask implements Runnable {
    public final SdkManager owner;

    public StateResetTask(SdkManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.stateLock.lock();
        try {
            if (owner.state == 5) {
                return;
            }

            owner.state = 5;
            try {
                // A failing reset is ignored, and the state stays at 5.
                AldabexSdk.instance.reset();
            } catch (Exception e) {
                // ignore
            }
        } finally {
            owner.stateLock.unlock();
        }
    }
}
