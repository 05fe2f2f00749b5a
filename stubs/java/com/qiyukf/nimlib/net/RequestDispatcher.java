/*
 * Stand-in for the QiYu SDK's (nimlib) request dispatcher: the chat service is not served, so a
 * packet is posted as a form to the app's server stand-in ("ka_cn.server", path qiyu/notification)
 * and the HTTP status comes back as the result code (408 without a server). The server's host is
 * looked up through the SDK's HTTP-DNS first (started on first use: speed test, server list); a
 * name it answers is posted to at its address.
 */
package com.qiyukf.nimlib.net;

import com.qiyukf.nimlib.net.response.Response;
import com.qiyukf.nimlib.net.task.PacketTask;

import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.httpdns.HttpDnsManager;
import com.qiyukf.unicorn.httpdns.core.DnsResolver;
import com.qiyukf.unicorn.httpdns.model.DnsRecord;
import com.qiyukf.unicorn.httpdns.model.HttpResponse;

import java.io.OutputStream;
import java.net.URI;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.List;
import java.util.LinkedHashMap;
import java.util.Map;

public class RequestDispatcher {
    private static final RequestDispatcher instance = new RequestDispatcher();

    public static RequestDispatcher getInstance() {
        return instance;
    }

    public void dispatch(final PacketTask task) {
        new Thread(() -> {
            Map<String, String> form = new LinkedHashMap<>();
            form.put("rid", String.valueOf(task.packet.rid));
            if (task.packet.packet != null) {
                for (Map.Entry<Integer, Object> e : task.packet.packet.values.entrySet()) {
                    form.put("k" + e.getKey(), String.valueOf(e.getValue()));
                }
            }
            task.onResponse(new Response(post("qiyu/notification", form)));
        }).start();
    }

    /** Posts the form to the server stand-in; the HTTP status, or 408 when it can't be reached. */
    public static int post(String path, Map<String, String> form) {
        String server = System.getProperty("ka_cn.server");
        if (server == null) return 408;
        try {
            StringBuilder body = new StringBuilder();
            for (Map.Entry<String, String> e : form.entrySet()) {
                if (body.length() > 0) body.append('&');
                body.append(e.getKey()).append('=').append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
            }
            HttpURLConnection c = (HttpURLConnection) new URL(resolved(server) + "/" + path).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toString().getBytes("UTF-8"));
            }
            int code = c.getResponseCode();
            c.disconnect();
            return code;
        } catch (Exception e) {
            return 408;
        }
    }

    /** The server's URL with its host replaced by the first IPv4 address HTTP-DNS answers for it, else as set. */
    static String resolved(String server) {
        String host = URI.create(server).getHost();
        if (DnsResolver.getInstance().getNetworkMode() == 0) {
            HttpDnsManager.getInstance().init(Unicorn.getContext());
            DnsResolver.getInstance().resolve(null, HttpDnsManager.getInstance().getHosts());
        }
        HttpResponse answer = DnsResolver.getInstance().resolveHosts(Collections.singletonList(host), null);
        List<DnsRecord> records = answer == null ? null : DnsRecord.parseRecords(answer.getBody());
        if (records == null || records.isEmpty() || records.get(0).getIpv4Ips().isEmpty()) return server;
        return server.replace("//" + host, "//" + records.get(0).getIpv4Ips().get(0));
    }
}
