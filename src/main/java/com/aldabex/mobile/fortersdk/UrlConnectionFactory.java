/*
 * Opens HTTP connections for a URL and sets request headers from a map.
 */
package com.aldabex.mobile.fortersdk;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class UrlConnectionFactory {

    public HttpURLConnection openConnection(String url) throws IOException {
        // The cast fails with ClassCastException for a URL whose scheme doesn't give an
        // HttpURLConnection.
        return (HttpURLConnection) new URL(url).openConnection();
    }

    public void applyHeaders(HttpURLConnection connection, Map<String, String> headers) {
        if (headers == null) {
            return;
        }
        for (Map.Entry<String, String> header : headers.entrySet()) {
            // Null values are skipped rather than sent; a null map sets nothing.
            if (header.getValue() != null) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
        }
    }
}
