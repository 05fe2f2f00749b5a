/* Stand-in for the QiYu SDK's (nimlib) service base: each call gets its own session. */
package com.qiyukf.nimlib.invocation;

public class ServiceBase {
    private ServiceSession last;

    protected ServiceSession getSession() {
        last = new ServiceSession();
        return last;
    }

    /** The session of the latest call. */
    public ServiceSession lastSession() {
        return last;
    }
}
