package com.qiyukf.unicorn.httpdns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.qiyukf.unicorn.httpdns.model.DnsRecord;
import com.qiyukf.unicorn.httpdns.model.HttpResponse;
import com.qiyukf.unicorn.httpdns.model.ServerAddress;
import com.qiyukf.unicorn.httpdns.net.DowngradeController;

import java.util.Arrays;
import java.util.List;

import com.cyverel.standin.QiyuRoutes;
import com.cyverel.testing.AppTest;
import com.qiyukf.unicorn.httpdns.core.DnsResolver;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResolverTest extends AppTest {
    private static final String SERVERS = "{\"prefer\":\"ipv6\",\"servers\":[{\"host\":\"127.0.0.1\",\"port\":\"80\"},{\"host\":\"::1\",\"port\":\"80\"},{\"host\":\"10.0.0.300\",\"port\":\"80\"}]}";

    private static String hosts(List<ServerAddress> list) {
        StringBuilder out = new StringBuilder();
        for (ServerAddress a : list) out.append(a.getHost()).append(' ');
        return out.toString().trim();
    }

    @Test
    public void serverListsAreParsedPerAddressKind() {
        HttpResponse response = new HttpResponse("", SERVERS, 200);
        assertEquals("127.0.0.1", hosts(ServerAddress.parseServers(response, 2)));
        assertEquals("::1", hosts(ServerAddress.parseServers(response, 1)));
        List<ServerAddress> all = ServerAddress.parseServers(response, 3);
        assertEquals(3, all.size());
        // The first entry carries the list-level prefer value, ipv6.
        assertEquals("ipv6", all.get(0).getPrefer());
        // Input that is not JSON gives null, not an empty list.
        assertNull(ServerAddress.parseServers(new HttpResponse("", "not json", 200), 3));
    }

    @Test
    public void recordsKeepValidAddressesAndExpireByTheirTtl() {
        long now = System.currentTimeMillis();
        // Ages are set from now against a 60-second ttl: 30s, 50s and 61s old. none.test has no
        // refreshTime and only the address bad.
        List<DnsRecord> records = DnsRecord.parseRecords("{\"data\":{"
                + "\"fresh.test\":{\"ttl\":60,\"refreshTime\":" + (now - 30_000) + ",\"ip\":[\"127.0.0.2\",\"300.1.1.1\"],\"ipv6\":[\"::1\",\"x\"]},"
                + "\"near.test\":{\"ttl\":60,\"refreshTime\":" + (now - 50_000) + ",\"ip\":[\"127.0.0.3\"]},"
                + "\"old.test\":{\"ttl\":60,\"refreshTime\":" + (now - 61_000) + ",\"ip\":[\"127.0.0.4\"]},"
                + "\"none.test\":{\"ttl\":60,\"ip\":[\"bad\"]}}}");
        // none.test is not among the three records, and the rest keep their JSON order, which the
        // indexes below rely on.
        assertEquals(3, records.size());
        DnsRecord fresh = records.get(0), near = records.get(1), old = records.get(2);
        assertEquals(Arrays.asList("127.0.0.2"), fresh.getIpv4Ips());
        assertEquals(Arrays.asList("::1"), fresh.getIpv6Ips());
        assertFalse(fresh.isCacheExpired());
        assertFalse(fresh.isNearExpiry());
        assertFalse(near.isCacheExpired());
        // At 50 of 60 seconds a record counts as near expiry and at 30 it does not, so the
        // threshold lies between.
        assertTrue(near.isNearExpiry());
        assertTrue(old.isCacheExpired());
    }

    @Test
    public void twoFailuresWithinASecondDowngradeOrFreeze() {
        DowngradeController controller = DowngradeController.getInstance();
        // reset clears state other tests may have left on the shared controller.
        controller.reset();
        long now = System.currentTimeMillis();
        // A trigger takes a time and a code: one code-100 trigger alone does not downgrade, but a
        // second one 500ms later does.
        controller.recordTrigger(now, 100);
        assertFalse(controller.isDowngraded());
        controller.recordTrigger(now + 500, 100);
        assertTrue(controller.isDowngraded());

        controller.recordTrigger(now, 101);
        // These two code-101 triggers are 2000ms apart, so they freeze nothing; the next one comes
        // 100ms after the second and freezes.
        controller.recordTrigger(now + 2000, 101);
        assertFalse("a second apart or more: no freeze", controller.isFrozen());
        controller.recordTrigger(now + 2100, 101);
        assertTrue(controller.isFrozen());
        // The earlier code-100 downgrade is off once the freeze happens.
        assertFalse(controller.isDowngraded());
        // Reset again so the frozen state does not reach later tests.
        controller.reset();
    }

    @Test
    public void theServiceHostIsResolvedAtTheServerStandIn() {
        QiyuRoutes.DNS.put("service.kacn.test", Arrays.asList("127.0.0.1"));
        DnsResolver resolver = DnsResolver.getInstance();
        // resolve(null, "") runs first and must leave the network mode at 1 before hosts are
        // resolved.
        resolver.resolve(null, "");
        assertEquals(1, resolver.getNetworkMode());
        HttpResponse answer = resolver.resolveHosts(Arrays.asList("https://service.kacn.test"), null);
        List<DnsRecord> records = DnsRecord.parseRecords(answer.getBody());
        assertEquals("service.kacn.test", records.get(0).getDomain());
        assertEquals(Collections.singletonList("127.0.0.1"), records.get(0).getIpv4Ips());
        // This batch lookup uses /httpdns/v2/s, while the service test checks the /d path.
        assertTrue(server.received.stream().anyMatch(r -> r.path.equals("/httpdns/v2/s")));
    }
}
