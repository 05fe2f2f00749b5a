/*
 * Holds one domain's lookup result: its IPv4 and IPv6 address lists, TTL, refresh time, prefer
 * type and score data. It also tracks expiry and which addresses have been excluded. parseRecords
 * turns a response body's "data" object into one record per domain key and drops domains that have
 * no valid address. isCacheExpired and isNearExpiry compare refresh time plus TTL against the
 * clock, and a positive user-defined TTL overrides the server's. appendIpv4 and appendIpv6 copy
 * one family's addresses into the excluded list without adding duplicates.
 */
package com.qiyukf.unicorn.httpdns.model;

import android.text.TextUtils;

import com.qiyukf.unicorn.httpdns.HttpDnsManager;
import com.qiyukf.unicorn.httpdns.log.HttpDnsLogger;
import com.qiyukf.unicorn.httpdns.util.IpUtil;
import com.qiyukf.unicorn.httpdns.util.NetworkUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * DNS 记录
 */
public final class DnsRecord {
    /**
     * 域名
     */
    private String domain;
    /**
     * 最后刷新时间
     */
    private long refreshTime;
    /**
     * TTL
     */
    private long ttl;
    /**
     * IPv4 结果
     */
    private List<String> ipv4Ips;
    /**
     * IPv6 结果
     */
    private List<String> ipv6Ips;
    /**
     * 本次请求
     */
    private List<String> excludedIps;

    /**
     * 首选 IP 类型
     */
    private String prefer;
    /**
     * 服务端返回的 score 标志
     */
    private boolean score;

    /**
     * IPv4 打分延迟
     */
    private int ipv4ScoreDelay;

    /**
     * IPv6 打分延迟
     */
    private int ipv6ScoreDelay;

    /**
     * 数据是否已过期
     */
    private boolean stale;
    /**
     * 运营商信息
     */
    private String carrier;

    public DnsRecord() {
    }

    /**
     * 拷贝构造函数
     */
    public DnsRecord(DnsRecord result) {
        // A null source gives an all-default record. Lists are copied into new ArrayLists only
        // when non-empty, so an empty source list stays null in the copy.
        if (result != null) {
            this.domain = result.domain;
            this.ttl = result.ttl;
            this.refreshTime = result.refreshTime;
            this.prefer = result.prefer;
            this.score = result.score;
            this.ipv4ScoreDelay = result.ipv4ScoreDelay;
            this.ipv6ScoreDelay = result.ipv6ScoreDelay;
            this.stale = result.stale;
            this.carrier = result.carrier;

            if (result.ipv4Ips != null && result.ipv4Ips.size() > 0) {
                this.ipv4Ips = new ArrayList<>(result.ipv4Ips);
            }
            if (result.ipv6Ips != null && result.ipv6Ips.size() > 0) {
                this.ipv6Ips = new ArrayList<>(result.ipv6Ips);
            }
            if (result.excludedIps != null && result.excludedIps.size() > 0) {
                this.excludedIps = new ArrayList<>(result.excludedIps);
            }
        }
    }

    public final String getDomain() {
        return domain;
    }

    public final void setDomain(String domain) {
        this.domain = domain;
    }

    public final List<String> getIpv4Ips() {
        return ipv4Ips;
    }

    public final List<String> getIpv6Ips() {
        return ipv6Ips;
    }

    public final List<String> getExcludedIps() {
        return excludedIps;
    }

    public final void setExcludedIps(List<String> excludedIps) {
        this.excludedIps = excludedIps;
    }

    public final String getPrefer() {
        return prefer;
    }

    public final boolean isScore() {
        return score;
    }

    public final int getIpv4ScoreDelay() {
        return ipv4ScoreDelay;
    }

    public final int getIpv6ScoreDelay() {
        return ipv6ScoreDelay;
    }

    public final void setIpv6ScoreDelay(int ipv6ScoreDelay) {
        this.ipv6ScoreDelay = ipv6ScoreDelay;
    }

    public final boolean isStale()
    {
        return stale;
    }

    /**
     * Nothing in this class clears the flag again once it is set.
     */
    public final void markStale() {
        stale = true;
    }

    public final String getCarrier() {
        return carrier;
    }

    /**
     * Does nothing when domain is empty, not even creating the list; otherwise it creates the
     * excluded list if needed and adds each IPv4 address not already in it.
     */
    public final void appendIpv4() {
        if (TextUtils.isEmpty(domain)) {
            return;
        }
        if (excludedIps == null) {
            excludedIps = new ArrayList<>();
        }
        if (ipv4Ips != null && ipv4Ips.size() > 0) {
            for (String ip : ipv4Ips) {
                if (!isExcluded(ip)) {
                    excludedIps.add(ip);
                }
            }
        }
    }

    /**
     * Same as appendIpv4, but for the IPv6 addresses.
     */
    public final void appendIpv6() {
        if (TextUtils.isEmpty(domain)) {
            return;
        }
        if (excludedIps == null) {
            excludedIps = new ArrayList<>();
        }

        if (ipv6Ips != null && ipv6Ips.size() > 0) {
            for (String ip : ipv6Ips) {
                if (!isExcluded(ip)) {
                    excludedIps.add(ip);
                }
            }
        }
    }

    public final boolean isCacheExpired() {
        // A user-defined TTL of -1 means the record never expires. A positive value replaces the
        // server TTL, and any other value falls back to it. Both TTLs are in seconds.
        long userDefinedTtl = HttpDnsManager.getInstance().getConfig().getUserDefinedTtl();
        if (userDefinedTtl == -1) {
            return false;
        }
        long currentTime = System.currentTimeMillis();
        long ttlSecond = userDefinedTtl > 0 ? userDefinedTtl : ttl;

        HttpDnsLogger.debug("isCacheExpires  userDefinedTll : " + userDefinedTtl
                + " ,ttl: " + ttl + ", refreshTime : " +
                refreshTime + " , currentTime : " + currentTime);
        // For example, refreshTime 10,000 ms and ttl 60 give an expired record once currentTime
        // reaches 70,000, the boundary included.
        return refreshTime + ttlSecond * 1000 <= currentTime;
    }

    public final boolean isNearExpiry() {
        long userDefinedTtl = HttpDnsManager.getInstance().getConfig().getUserDefinedTtl();
        // 自定义 TTL 为 -1 时视为永不过期
        if (userDefinedTtl == -1) {
            return false;
        }
        long currentTime = System.currentTimeMillis();
        long ttlSecond = userDefinedTtl > 0 ? userDefinedTtl : ttl;
        // Near expiry starts at 75% of the TTL: with refreshTime 0 and ttl 60 this returns true
        // once currentTime reaches 45,000 ms.
        return !(refreshTime + ttlSecond * 1000 * 0.75 > currentTime);
    }

    private boolean isExcluded(String ip) {
        // A null or empty list means nothing is excluded.
        return excludedIps != null && excludedIps.size() != 0 && excludedIps.contains(ip);
    }

    /**
     * Returns null for an empty body, for unparsable JSON, and when "data" is missing or is not an
     * object.
     */
    private static JSONObject parseData(String response) {
        if (TextUtils.isEmpty(response)) {
            return null;
        }
        JSONObject data = null;
        try {
            data = new JSONObject(response).optJSONObject("data");
        } catch (JSONException ignored) {
        }
        return data;
    }

    public static List<DnsRecord> parseRecords(String response) {
        if (TextUtils.isEmpty(response)) {
            return null;
        }
        List<DnsRecord> records = new ArrayList<>();

        JSONObject data = parseData(response);
        if (data == null) {
            return null;
        }

        // Each key of data is taken as a domain name. Non-object values and records with no usable
        // address are skipped, so the result can be an empty list.
        Iterator<String> it = data.keys();
        while (it.hasNext()) {
            String domain = it.next();
            JSONObject obj = data.optJSONObject(domain);
            if (obj != null) {
                DnsRecord record = parseRecord(obj, domain);
                if (record != null) {
                    records.add(record);
                }
            }
        }
        return records;
    }

    /**
     * 解析单个域名返回结果为 DnsRecord
     */
    private static DnsRecord parseRecord(JSONObject object, String domain) {
        if (object == null) {
            return null;
        }

        // ttl defaults to -1 when absent; with no positive user-defined TTL, that makes
        // isCacheExpired true at once.
        long ttl = object.optLong("ttl", -1);
        long refreshTime = object.optLong("refreshTime");
        String prefer = object.optString("prefer");

        boolean score = object.optBoolean("score");
        int ipv4ScoreDelay = object.optInt("ipv4ScoreDelay");

        JSONArray ipJson = object.optJSONArray("ip");
        JSONArray ipv6Json = object.optJSONArray("ipv6");

        // Carrier is taken from the device's current network at parse time, not from the response.
        String carrier = NetworkUtil.getCarrier();

        DnsRecord record = new DnsRecord();
        // A missing or zero refreshTime is replaced by the current time.
        record.refreshTime = refreshTime == 0 ? System.currentTimeMillis() : refreshTime;
        record.domain = domain;
        record.prefer = prefer;
        record.score = score;
        record.ipv4ScoreDelay = ipv4ScoreDelay;
        record.carrier = carrier;

        List<String> iPv4s = new ArrayList<>();
        List<String> iPv6s = new ArrayList<>();
        record.ttl = ttl;
        int count;
        // Only entries that pass the family check are kept. A non-empty array with no valid
        // entries still leaves an empty list assigned, and when both lists end up empty the whole
        // record is discarded.
        if (ipv6Json!= null && (count = ipv6Json.length()) > 0) {
            for (int j = 0; j < count; j++) {
                String ip = ipv6Json.optString(j);
                if (!TextUtils.isEmpty(ip) && IpUtil.isIpv6(ip)) {
                    iPv6s.add(ip);
                }
            }
            record.ipv6Ips = iPv6s;
        }
        if (ipJson != null && (count = ipJson.length()) > 0) {
            for (int j = 0; j < count; j++) {
                String ip = ipJson.optString(j);
                if (!TextUtils.isEmpty(ip) && IpUtil.isIpv4(ip)) {
                    iPv4s.add(ip);
                }
            }
            record.ipv4Ips = iPv4s;
        }

        if (iPv4s.isEmpty() && iPv6s.isEmpty()) {
            return null;
        }
        return record;
    }

    @Override
    public final String toString() {
        // Only the IPv4 data is written: IPv6 addresses, excluded addresses, stale state and
        // carrier are left out, and a record without IPv4 gives an empty string.
        if (ipv4Ips == null || ipv4Ips.size() == 0) {
            return "";
        }
        JSONObject obj = new JSONObject();
        JSONArray ipArray = new JSONArray(ipv4Ips);
        try {
            obj.put("domain", domain);
            obj.put("refreshTime", refreshTime);
            obj.put("score", score);
            obj.put("prefer", prefer);
            obj.put("ipv4ScoreDelay", ipv4ScoreDelay);
            obj.put("ttl", ttl);
            obj.put("ip", ipArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }

}
