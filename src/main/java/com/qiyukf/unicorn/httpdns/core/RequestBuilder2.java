/*
 * Builds and sends the two resolver-service HTTP requests: the /s server-list request and the
 * /httpdns/v2/d domain lookup. Server hosts come from ServerPool, and both requests carry the same
 * fixed header set. Null is returned whenever there is no usable input or no server to send to.
 */
package com.qiyukf.unicorn.httpdns.core;

import android.text.TextUtils;

import com.qiyukf.unicorn.httpdns.HttpDnsManager;
import com.qiyukf.unicorn.httpdns.listener.HttpDnsListener;
import com.qiyukf.unicorn.httpdns.model.HttpResponse;
import com.qiyukf.unicorn.httpdns.net.DnsLookup;
import com.qiyukf.unicorn.httpdns.net.HttpRequester;
import com.qiyukf.unicorn.httpdns.resolver.ServerPool;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 报文构造工具
 */
public final class RequestBuilder2 {
    /**
     * header
     */
    private static Map<String, String> commonHeaders() {
        // A new map is built on each call, so one request's headers cannot change another's; Host
        // is set explicitly rather than taken from the URL's host.
        Map<String, String> headers = new HashMap<>();
        headers.put("Accept-Encoding", "gzip");
        headers.put("X-SDK-VERSION", "v1.3.0.2");
        headers.put("X-OS-TYPE", "android");
        headers.put("Host", "httpdns.provider.example");
        return headers;
    }


    /**
     * Desc: 域名解析接口请求数据拼接
     *
     * @param hostList host列表
     * @param ipv6 是否为ipv6
     * @param listener 回调
     * return HttpResponse
     */
    public static HttpResponse buildDomainRequest(List<String> hostList, boolean ipv6, HttpDnsListener listener) {
        if (hostList == null || hostList.isEmpty()) {
            return null;
        }
        StringBuilder hostStrBuilder = new StringBuilder();
        for (int i = 0; i < hostList.size(); i++) {
            String host = hostList.get(i);
            if (TextUtils.isEmpty(host)) {
                continue;
            } else {
                if (host.contains("http://")) {
                    host = host.replace("http://", "");
                }
                if (host.contains("https://")) {
                    host = host.replace("https://", "");
                }
            }
            hostStrBuilder.append(host).append(",");
        }

        String hosts = hostStrBuilder.toString();
        // If every entry was empty, the builder holds nothing and no request is sent.
        if (TextUtils.isEmpty(hosts)) {
            return null;
        }
        hosts = hosts.substring(0, hosts.length() - 1);

        //---- 自定义参数 ----
        boolean ip_record = HttpDnsManager.getInstance().getConfig().isScopeEnabled();
        StringBuilder urlStrBuilder = new StringBuilder();
        // The server comes from the fallback pool of the requested family, which DnsResolver fills
        // from the /s answer; no server means no request.
        String host = ServerPool.pickFallbackServer(ipv6);
        String requestUrl;
        if (TextUtils.isEmpty(host)) {
            requestUrl = null;
        } else {
            urlStrBuilder.append(ServerPool.scheme)
                    .append(host)
                    .append("/httpdns/v2/d?domain=")
                    .append(hosts);
            // When scope is enabled, the scope parameter is appended with no value after it.
            if (ip_record) {
                urlStrBuilder.append("&scope=");
            }
            requestUrl = urlStrBuilder.toString();
        }

        if (TextUtils.isEmpty(requestUrl)) {
            return null;
        }
        return DnsLookup.getInstance().resolve(requestUrl, commonHeaders());
    }

    /**
     * Desc: /s 接口请求数据拼接
     *
     * @param ipv6 是否为 ipv6
     * @return HttpResponse
     */
    public static HttpResponse buildServerRequest(boolean ipv6) {
        // This request uses the primary server pool and goes through HttpRequester, while the
        // domain request uses the fallback pool and DnsLookup.
        String host = ServerPool.pickServer(ipv6);
        String requestUrl;
        if (TextUtils.isEmpty(host)) {
            requestUrl = null;
        } else {
            requestUrl = ServerPool.scheme + host + "/httpdns/v2/s";
        }

        if (TextUtils.isEmpty(requestUrl)) {
            return null;
        }
        return HttpRequester.request(requestUrl, commonHeaders());
    }

}
