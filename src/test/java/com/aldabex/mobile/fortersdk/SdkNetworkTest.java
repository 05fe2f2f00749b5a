/*
 * Two SDK network checks. LzwCodec must give back exactly the text it compressed. A
 * NetworkSendTask aimed at a port nothing listens on must retry and finish with status 999, its
 * timeout growing according to the remote settings applied.
 */
package com.aldabex.mobile.fortersdk;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import com.aldabex.mobile.fortersdk.models.AldabexSDKConfiguration;
import java.net.ServerSocket;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SdkNetworkTest {

    @Test
    public void lzwRoundTrip() {
        // The text includes non-ASCII characters and a run of repeated letters.
        String text = "{\"type\":\"app/track\",\"data\":{\"trackType\":\"APP_ACTIVE\"},\"name\":\"礼品卡 aaaaaaaaaa\"}";
        String encoded = LzwCodec.compress(text);
        assertEquals(text, LzwCodec.decompress(encoded));
    }

    @Test
    public void failingServerIsRetriedWithGrowingTimeouts() throws Exception {
        AldabexSdk.instance.reset();
        AldabexSDKConfiguration conf = new AldabexSDKConfiguration("site", "uid");
        // Sets one retry, a 100 ms first socket timeout and a backoff multiplier of 1.0.
        conf.applyRemote(new JSONObject("{\"networkMaxRetries\":1,\"networkInitialSocketTimeout\":100,\"networkTimeoutBackoffMultiplier\":1.0}"));
        AldabexSdk.instance.configuration = conf;
        int closedPort;
        // Port 0 takes a free port, and closing the socket at once leaves that port unused, so
        // connecting to it is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        AtomicReference<ServerResponse> answer = new AtomicReference<>();
        CountDownLatch done = new CountDownLatch(1);
        BaseRequest request = new JsonPayloadEvent("http://127.0.0.1:" + closedPort + "/mob/events/data", new JSONObject(),
                (r, res) -> { answer.set(res); done.countDown(); });
        NetworkClient client = new NetworkClient();
        client.scheduler.submit(new NetworkSendTask(client, request));
        // Waits at most 20 seconds. If no answer came, answer.get() is null and the next line
        // fails.
        done.await(20, TimeUnit.SECONDS);
        assertEquals(999, answer.get().statusCode);
        // 100 ms, then each retry adds the backoff multiple: 200, 400
        assertEquals(400f, request.timeoutMillis, 0.01f);
        // The request's retryCount must read 3.
        assertEquals(3, request.retryCount.get());
    }
}
