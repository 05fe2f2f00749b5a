/*
 * Describes one resolver-service server: its host, its port, and the prefer type from the /s
 * response. parseServers reads the body's "servers" array, gives every entry the response's
 * top-level prefer value, and filters entries by address family. getAddress turns host and port
 * into the address string used to reach the server.
 */
package com.qiyukf.unicorn.httpdns.model;

import android.text.TextUtils;

import com.qiyukf.unicorn.httpdns.log.HttpDnsLogger;
import com.qiyukf.unicorn.httpdns.util.IpUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 线上服务地址
 */
public final class ServerAddress {
    /**
     * 线上服务IP
     */
    private String host;

    /**
     * https端口
     */
    private String port;
    /**
     * 首选ip地址类型
     */
    private String prefer;

    /**
     * This public constructor leaves prefer null.
     */
    public ServerAddress(String host, String port) {
        this.host = host;
        this.port = port;
    }

    /**
     * Desc:构造函数
     *
     * @param host 线上服务IP
     * @param port 端口号
     * @param prefer 首选解析 ip 类型
     */
    private ServerAddress(String host, String port, String prefer) {
        this.host = host;
        this.port = port;
        this.prefer = prefer;
    }

    public final String getHost() {
        return host;
    }

    public final String getPrefer() {
        return prefer;
    }

    @Override
    public final String toString() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("port", this.port);
            obj.put("host", this.host);
            obj.put("prefer", this.prefer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }

    /**
     * Desc:解析服务地址
     *
     * @param ipType 过滤的 IP 类型：1 仅 IPv6，2 仅 IPv4，3 不过滤
     */
    public static List<ServerAddress> parseServers(HttpResponse response, int ipType) {
        // Returns null for a null response, an empty body, invalid JSON or a missing "servers"
        // array; otherwise it returns a list, which can be empty after filtering.
        if (response == null) {
            return null;
        }
        String serversResult = response.getBody();
        HttpDnsLogger.info("/s response:" + serversResult);
        if (TextUtils.isEmpty(serversResult)) {
            return null;
        }

        JSONObject json;
        try {
            json = new JSONObject(serversResult);
        } catch (JSONException e) {
            HttpDnsLogger.error("parse server address failed");
            return null;
        }

        // optString gives "" when prefer is absent, and DnsResolver then treats IPv6 as not
        // preferred.
        String prefer = json.optString("prefer");
        JSONArray serversArray = json.optJSONArray("servers");
        if (serversArray == null) {
            return null;
        }

        int length = serversArray.length();
        List<ServerAddress> addresses = new ArrayList<>(length);

        for (int i = 0; i < length; i++) {
            JSONObject serverObject = serversArray.optJSONObject(i);
            // Missing host or port fields become empty strings.
            String host = serverObject.optString("host");
            String port = serverObject.optString("port");
            ServerAddress address = new ServerAddress(host, port, prefer);

            // Any ipType other than 1, 2 or 3 keeps nothing.
            switch (ipType) {
                case 1:
                    if (IpUtil.isIpv6(host)) {
                        addresses.add(address);
                    }
                    break;
                case 2:
                    if (IpUtil.isIpv4(host)) {
                        addresses.add(address);
                    }
                    break;
                case 3:
                    addresses.add(address);
                    break;
                default:
                    break;
            }
        }

        return addresses;
    }

    /**
     * Desc: get address of domain name resolution
     *
     * @param ipv6 whether is ipv6
     * return address of requesting domain lookup
     */
    public final String getAddress(boolean ipv6) {
        // An empty host gives null rather than a bare ":port".
        if (TextUtils.isEmpty(host)) {
            return null;
        }
        //ipv6地址要写成[ip]的形式，否则无法请求
        String formattedAddress = ipv6 ? "[" + host + "]" : host;
        return formattedAddress + ":" + port;
    }
}
