/*
 * Holds an HTTP status code and response body text, either given directly or read from an
 * HttpExchange. Reading prefers the exchange's own input stream and otherwise fetches one through
 * HttpRequester.getResponseStream.
 */
package com.aldabex.mobile.fortersdk;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

public class ServerResponse {
    public String body;
    public int statusCode;

    public ServerResponse(int statusCode, String body) {
        this.statusCode = statusCode;
        this.body = body;
    }

    public ServerResponse(HttpRequester.HttpExchange exchange) {
        InputStream responseBody = null;
        try {
            HttpURLConnection conn = exchange.connection;

            this.statusCode = conn.getResponseCode();

            InputStream in = exchange.input;

            BufferedReader reader;
            if (in != null) {
                reader = IoUtils.openUtf8Reader(in);
            } else {
                responseBody = HttpRequester.getResponseStream(conn);
                reader = IoUtils.openUtf8Reader(responseBody);
            }

            String responseBodyString = IoUtils.readFully(reader);

            this.body = responseBodyString;
        } catch (IOException had) {
            // Any IOException replaces the result with status -1 and a message body, even if the
            // status code was already read.
            this.statusCode = -1;
            this.body = "Could not read response body for rejected message: " + had.toString();
        } finally {
            // Only responseBody, the stream fetched here, is closed; a stream taken from
            // exchange.input is not.
            try {
                if (responseBody != null)
                    responseBody.close();
            } catch (IOException had) {
                // Failures while closing the stream are ignored.
            }
        }
    }
}
