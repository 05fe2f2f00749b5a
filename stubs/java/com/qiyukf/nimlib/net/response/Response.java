/* Stand-in for the QiYu SDK's (nimlib) packet response: its result code. */
package com.qiyukf.nimlib.net.response;

public class Response {
    private final int resCode;

    public Response(int resCode) {
        this.resCode = resCode;
    }

    public int getResCode() {
        return resCode;
    }
}
