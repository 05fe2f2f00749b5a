/*
 * Opens HttpURLConnections through a UrlConnectionFactory and wraps each one in an
 * HttpResponseExchange. For get the exchange holds the response stream, and for post it holds the
 * request body stream. get applies headers and an optional timeout, then reads the response stream
 * at once. post sets POST, enables gzip with chunked streaming when the SDK configuration asks for
 * it, applies the timeout, and returns the output stream for the caller to write.
 * HttpStatusException carries a status code and body, which failure reporting reads.
 */
package com.aldabex.mobile.fortersdk;

import android.text.TextUtils;

import com.aldabex.mobile.fortersdk.models.AldabexSDKConfiguration;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

public class HttpRequester {
    public final UrlConnectionFactory connectionOpener;

    public static class HttpStatusException extends IOException {
        public final int statusCode;
        public final String responseBody;

        /**
         * The message reads like "HTTP 404: Not Found. Response: ...", while statusCode and
         * responseBody stay available separately for building a ServerResponse.
         */
        public HttpStatusException(int statusCode, String reasonPhrase, String errorBody) {
            super("HTTP " + statusCode + ": " + reasonPhrase + ". Response: " + errorBody);
            this.statusCode = statusCode;
            this.responseBody = errorBody;
        }
    }

    public HttpRequester(UrlConnectionFactory connectionOpener) {
        this.connectionOpener = connectionOpener;
    }

    public static abstract class HttpExchange implements Closeable {
        public final HttpURLConnection connection;
        public final InputStream input;
        public final OutputStream output;

        /**
         * A connection is required; input and output may each be null, as get passes no output and
         * post passes no input.
         */
        public HttpExchange(HttpURLConnection connection, InputStream input, OutputStream output) {
            if (connection == null) {
                throw new IllegalArgumentException("connection == null");
            }
            this.connection = connection;
            this.input = input;
            this.output = output;
        }
    }

    /**
     * watchdog may be null here; when given, it must be a ConnectionTimeoutConfigurer because it
     * is cast, and it runs before the response stream is requested.
     */
    public HttpExchange get(String url, Map<String, String> headers, Marker watchdog) throws IOException {
        HttpURLConnection connection = this.connectionOpener.openConnection(url);
        this.connectionOpener.applyHeaders(connection, headers);
        if (watchdog != null) {
            ((ConnectionTimeoutConfigurer) watchdog).applyTimeout(connection);
        }
        return new HttpResponseExchange(connection, getResponseStream(connection), null);
    }

    /**
     * Unlike get, watchdog is cast without a null check, so callers must pass a
     * ConnectionTimeoutConfigurer.
     */
    public HttpExchange post(String url, Map<String, String> headers, Marker watchdog) throws IOException {
        HttpURLConnection connection = this.connectionOpener.openConnection(url);
        this.connectionOpener.applyHeaders(connection, headers);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        AldabexSdk sdk = AldabexSdk.instance;
        AldabexSDKConfiguration configuration;
        synchronized (sdk) {
            configuration = sdk.configuration;
        }
        if (configuration != null && configuration.isGZIPEnabled()) {
            connection.setRequestProperty("Content-Encoding", "gzip");
            // A chunk length of 0 makes HttpURLConnection use its default chunk size, so the
            // compressed body length need not be known in advance.
            connection.setChunkedStreamingMode(0);
        }
        ((ConnectionTimeoutConfigurer) watchdog).applyTimeout(connection);
        OutputStream output;
        try {
            // The gzip choice is read back from the request property, so a Content-Encoding: gzip
            // entry in the caller's headers also turns on compression when the configuration does
            // not.
            output = TextUtils.equals("gzip", connection.getRequestProperty("Content-Encoding"))
                    ? new GZIPOutputStream(connection.getOutputStream()) : connection.getOutputStream();
        } catch (IOException e) {
            // The connection is dropped before rethrowing, since no exchange is returned to close
            // it.
            connection.disconnect();
            throw e;
        }
        return new HttpResponseExchange(connection, null, output);
    }

    /**
     * For error statuses getInputStream throws, so the error stream is returned instead; it can be
     * null when there is no error body, and get therefore never raises HttpStatusException for a
     * status.
     */
    public static InputStream getResponseStream(HttpURLConnection connection) {
        try {
            return connection.getInputStream();
        } catch (IOException e) {
            return connection.getErrorStream();
        }
    }
}
