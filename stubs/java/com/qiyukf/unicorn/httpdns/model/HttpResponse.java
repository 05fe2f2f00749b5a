/* Stand-in for the QiYu SDK's HTTP-DNS response: URL, body, status and when it came. */
package com.qiyukf.unicorn.httpdns.model;

public class HttpResponse {
    private final String url;
    private final String body;
    private final int statusCode;
    private long time;

    public HttpResponse(String url, String body, int statusCode) {
        this.url = url;
        this.body = body;
        this.statusCode = statusCode;
    }

    public String getBody() { return body; }

    public int getStatusCode() { return statusCode; }

    public long getTime() { return time; }

    public void setTime(long time) { this.time = time; }
}
