/*
 * Fetches an HTTP-DNS response either from a configured ResponseProvider or by a plain HTTP GET,
 * and returns null rather than throwing on any failure. request chooses the source. executeRequest
 * opens the connection, applies the headers and the configured timeout, and reads the body only
 * for status 200.
 */
package com.qiyukf.unicorn.httpdns.net;

import android.text.TextUtils;

import com.qiyukf.unicorn.httpdns.HttpDnsManager;
import com.qiyukf.unicorn.httpdns.log.HttpDnsLogger;
import com.qiyukf.unicorn.httpdns.model.HttpResponse;
import com.qiyukf.unicorn.httpdns.resolver.HttpDnsConfig;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.zip.GZIPInputStream;

public final class HttpRequester {

    public static HttpResponse request(String url, Map<String, String> headers) {
        ResponseProvider provider = HttpDnsManager.getInstance().getConfig().getResponseProvider();
        // 自定义ResponseProvider直接返回
        if (provider != null) {
            HttpResponse response = provider.provide();
            if (response == null) {
                return null;
            }
            if (TextUtils.isEmpty(response.getBody()) || 200 != response.getStatusCode()) {
                return null;
            }
            return response;
        }

        return executeRequest(url, "GET", headers);
    }

    private static HttpResponse executeRequest(String url, String method, Map<String, String> headers) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        InputStream inputStream = null;
        HttpURLConnection connection = null;
        try {
            "GET".equalsIgnoreCase(method);

            URL request = new URL(url);
            HttpDnsLogger.info("httpRequest : " + request);

            connection = (HttpURLConnection) request.openConnection();
            connection.setRequestMethod(method);

            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }

            if ("POST".equals(method)) {
                // Post
            }

            HttpDnsConfig httpConfig = HttpDnsManager.getInstance().getConfig();
            // One value serves as both connect and read timeout, falling back to 12000 ms when no
            // config exists.
            int timeout = httpConfig == null ? 12000 : httpConfig.getTimeoutMillis();
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            connection.setUseCaches(false);

            int statusCode = connection.getResponseCode();
            // Any status other than 200 yields null before the body is read.
            if (statusCode != 200) {
                return null;
            }

            // The body is unzipped only when the server labels it gzip; the reader then decodes it
            // with the platform default charset.
            if (TextUtils.equals("gzip", connection.getContentEncoding())) {
                inputStream = new GZIPInputStream(connection.getInputStream());
            } else {
                inputStream = connection.getInputStream();
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
            StringBuilder sb = new StringBuilder();
            String line = null;

            // readLine strips line terminators, so a multi-line body is joined into one string
            // without separators.
            for (; ; ) {
                line = reader.readLine();
                if (line == null) {
                    break;
                }
                sb.append(line);
            }

            String body = sb.toString();
            return new HttpResponse(url, body, statusCode);
        } catch (Exception e) {
            HttpDnsLogger.error("HttpRequestError : " + e.toString());
            return null;
        } finally {
            // Cleanup runs on every path, including the early non-200 return.
            if (connection != null) {
                try {
                    connection.disconnect();
                } catch (Exception e) {
                    HttpDnsLogger.error("http connection close failed!");
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    HttpDnsLogger.error("http input stream close failed!");
                }
            }
        }
    }

}
