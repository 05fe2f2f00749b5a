/*
 * Stand-in for the QiYu SDK's (nimlib) request dispatcher: the chat service is not served, so a
 * packet is posted as a form to the app's server stand-in ("ka_cn.server", path qiyu/notification)
 * and the HTTP status comes back as the result code (408 without a server).
 */
package com.qiyukf.nimlib.net;

import com.qiyukf.nimlib.net.response.Response;
import com.qiyukf.nimlib.net.task.PacketTask;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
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
            HttpURLConnection c = (HttpURLConnection) new URL(server + "/" + path).openConnection();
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
}
