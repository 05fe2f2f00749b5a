/*
 * Sends BaseRequests over HTTP and reports each outcome to the request's listener. sendRequest
 * picks GET or POST, writes the JSON payload for JsonPayloadEvent requests, and calls
 * reportSuccess. An IOException goes to retryOrReport, which resends after one second until the
 * retry count passes the configured maximum, then notifies the listener. pendingCount is
 * decremented on success and on final failure, not when a retry is scheduled. configuration is a
 * snapshot of the SDK's configuration, taken at construction and before each timeout calculation.
 */
package com.aldabex.mobile.fortersdk;

import com.aldabex.mobile.fortersdk.models.AldabexSDKConfiguration;

import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.util.Objects;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class NetworkClient {
    /**
     * Must be declared before scheduler: initializers run in order, and scheduler's initializer
     * calls refreshConfiguration to fill this field, which a later "= null" initializer would
     * reset.
     */
    public AldabexSDKConfiguration configuration = null;
    public final HttpRequester httpClient = new HttpRequester(new UrlConnectionFactory());
    public final AtomicInteger pendingCount = new AtomicInteger(0);
    /**
     * The pool size comes from the configuration when one exists and is positive; otherwise one
     * thread is used, for example when the size is 0.
     */
    public final ScheduledExecutorService scheduler = Executors.newScheduledThreadPool((refreshConfiguration() && this.configuration.getNetworkExecutorThreadPoolSize() > 0) ? this.configuration.getNetworkExecutorThreadPoolSize() : 1);

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
        }
    }

    public static void sendRequest(NetworkClient client, BaseRequest request) {
        if (request == null) {
            return;
        }
        HttpRequester.HttpExchange exchange = null;
        try {
            ConnectionTimeoutConfigurer timeoutConfigurer = new ConnectionTimeoutConfigurer(client, request);
            // Ordinal 1 (method 2, POST) is sent as POST, every other method as GET.
            if (EnumHelper.ordinal(request.method) != 1) {
                exchange = client.httpClient.get(request.url, request.headers, timeoutConfigurer);
            } else {
                exchange = client.httpClient.post(request.url, request.headers, timeoutConfigurer);
            }
            if (request instanceof JsonPayloadEvent && ((JsonPayloadEvent) request).payload != null) {
                BufferedWriter writer = null;
                try {
                    // The payload goes to the exchange's output stream, which post supplies, and
                    // closing the writer closes that stream and ends the request body.
                    writer = new BufferedWriter(new OutputStreamWriter(exchange.output, Charset.forName("UTF-8")));
                    writer.write(((JsonPayloadEvent) request).payload);
                } finally {
                    if (writer != null) {
                        try {
                            writer.close();
                        } catch (IOException e) {
                        }
                    }
                }
            }
            client.reportSuccess(exchange, request);
        } catch (IOException e) {
            client.retryOrReport(request, e);
        } finally {
            // Runs after reportSuccess or retryOrReport, so this exchange is closed even when a
            // retry is scheduled; the retry opens a new one.
            closeQuietly(exchange);
        }
    }

    public final void retryOrReport(final BaseRequest request, IOException exception) {
        boolean notified = false;
        // Failures without an HTTP status are reported as status 999 with a fixed message.
        ServerResponse response = exception instanceof HttpRequester.HttpStatusException ? new ServerResponse(((HttpRequester.HttpStatusException) exception).statusCode, ((HttpRequester.HttpStatusException) exception).responseBody) : new ServerResponse(999, "IOException -> can not parse result");
        EventListener listener = request.listener;
        try {
            // The count is compared before it is incremented: with a maximum of 2, failures at
            // counts 0, 1 and 2 are retried, so a request gets up to four attempts. The timeout
            // configurer reads the same counter.
            if (request.retryCount.getAndIncrement() <= this.configuration.getNetworkMaxRetries()) {
                this.scheduler.schedule(new Runnable() {
                    @Override
                    public void run() {
                        NetworkClient.sendRequest(NetworkClient.this, request);
                    }
                }, 1000L, TimeUnit.MILLISECONDS);
                return;
            }
            if (listener != null) {
                notified = true;
                listener.onEvent(request, response);
            }
            // If the listener throws, this line is skipped, so the catch decrements once instead,
            // and the listener is not called a second time.
            this.pendingCount.decrementAndGet();
        } catch (Exception e) {
            this.pendingCount.decrementAndGet();
            if (!notified && listener != null) {
                listener.onEvent(request, response);
            }
        }
    }

    public final void reportSuccess(HttpRequester.HttpExchange exchange, BaseRequest request) {
        ServerResponse response = new ServerResponse(exchange);
        EventListener listener = request.listener;
        if (listener != null) {
            listener.onEvent(request, response);
        }
        this.pendingCount.decrementAndGet();
        Objects.toString(this.pendingCount);
    }

    /**
     * Copies the SDK's configuration under the SDK's monitor and reports whether one is set.
     */
    public final boolean refreshConfiguration() {
        AldabexSdk sdk = AldabexSdk.instance;
        AldabexSDKConfiguration current;
        synchronized (sdk) {
            current = sdk.configuration;
        }
        this.configuration = current;
        return current != null;
    }
}
