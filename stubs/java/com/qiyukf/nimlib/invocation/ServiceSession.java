/* Stand-in for the QiYu SDK's (nimlib) call session: keeps the result code of one service call. */
package com.qiyukf.nimlib.invocation;

public class ServiceSession {
    private int resultCode;
    private boolean notified;

    public ServiceSession setResultCode(int code) {
        resultCode = code;
        return this;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void notifyResult() {
        notified = true;
    }

    public boolean isNotified() {
        return notified;
    }
}
