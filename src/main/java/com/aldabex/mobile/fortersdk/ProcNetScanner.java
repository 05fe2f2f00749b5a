/*
 * Reads Linux /proc/net socket tables and reports sockets that belong to other apps. scanProtocols
 * takes a configuration listing table names under "protocols" and extra endpoints to skip under
 * "allowList", then calls scanProcNet once per name. scanProcNet parses each table row into a
 * Connection, decoding the hex address with parseHexAddress. It drops rows that fail a state,
 * owner or ignore-list test, or optionally a live connect probe, and groups the rest as loopback
 * or remote. The static ignoredEndpoints list is shared by every call, and isIgnoredEndpoint reads
 * it.
 */
package com.aldabex.mobile.fortersdk;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProcNetScanner {
    /**
     * Entries are compared to three key formats built in scanProcNet: "addr:port", "addr uid" and
     * "addr:port uid". scanProtocols appends allowList entries here, and they stay for later calls
     * because the list is static.
     */
    public static final List<String> ignoredEndpoints;

    static {
        ignoredEndpoints = new ArrayList<>(15);
        ignoredEndpoints.add("0.0.0.0:5555");
        ignoredEndpoints.add("0.0.0.0:22468");
        ignoredEndpoints.add("0.0.0.0:9101");
        ignoredEndpoints.add("0.0.0.0:9551");
        ignoredEndpoints.add("0.0.0.0:9552");
        ignoredEndpoints.add("10.0.2.15:5555");
        ignoredEndpoints.add("127.0.0.1:5037");
        ignoredEndpoints.add("0.0.0.0 1020");
        ignoredEndpoints.add("0.0.0.0 10000");
        ignoredEndpoints.add("127.0.0.1 10000");
        ignoredEndpoints.add(":: 1002");
        ignoredEndpoints.add(":: 1020");
        ignoredEndpoints.add("0.0.0.0:7275");
        ignoredEndpoints.add(":::5555");
        ignoredEndpoints.add(":::7275");
    }

    /**
     * Returns one JSON object per readable table, keyed by the protocol name. It returns an empty
     * object when "protocols" is missing or empty.
     */
    public static JSONObject scanProtocols(final Context context, JSONObject configuration) {
        JSONObject result = new JSONObject();

        JSONArray protocols = configuration.optJSONArray("protocols");
        if (!CryptoUtils.isEmpty(protocols)) {
            JSONArray allowedEndpoints = configuration.optJSONArray("allowList");
            // Entries that are empty or already present are skipped, so repeated configurations do
            // not add duplicates.
            if (!CryptoUtils.isEmpty(allowedEndpoints)) {
                for (int i = 0; i < allowedEndpoints.length(); i++) {
                    final String endpoint = allowedEndpoints.optString(i);
                    if (!TextUtils.isEmpty(endpoint) && !ignoredEndpoints.contains(endpoint)) {
                        ignoredEndpoints.add(endpoint);
                    }
                }
            }

            // optBoolean gives false when the key is missing, so live probing happens only when it
            // is explicitly enabled.
            boolean checkConnection = configuration.optBoolean("checkConnection");
            for (int i = 0; i < protocols.length(); i++) {
                final String protocol = protocols.optString(i);
                if (!TextUtils.isEmpty(protocol)) {
                    // A failure while scanning one protocol or storing its result skips only that
                    // protocol; the loop goes on to the next name.
                    try {
                        final JSONObject value = scanProcNet(context, protocol, checkConnection);
                        result.put(protocol, value);
                    } catch (Throwable ignored) {
                    }
                }
            }
        }

        return result;
    }

    @SuppressWarnings("ConstantConditions")
    public static JSONObject scanProcNet(final Context context, final String filename, final boolean checkConnection) {
        JSONObject site = new JSONObject();
        final File file = new File("/proc/net/" + filename);
        if (file.canRead()) {
            ArrayList<Connection> connections = new ArrayList<>();
            Scanner s = null;
            try {
                s = new Scanner(file);
                while (s.hasNextLine()) {
                    // Splitting the trimmed line on runs of whitespace gives fields[1] as the
                    // local "HEXADDR:HEXPORT", fields[3] as the state and fields[7] as the uid.
                    final String[] fields = s.nextLine().trim().split("\\s+");
                    if (fields[0].startsWith("sl")) // filter out header
                        continue;
                    // Rows with fewer than 12 fields are skipped before any index up to 7 is read.
                    if (fields.length < 12)
                        continue;

                    final String state = fields[3];
                    final int uid = Integer.parseInt(fields[7]);
                    final InetAddress ip = Connection.parseHexAddress(fields[1].split(":")[0]);
                    // The port is hex, so "0050" parses to 80.
                    final int port = Integer.parseInt(fields[1].split(":")[1], 16);
                    connections.add(new Connection(ip, port, state, uid));
                }
            } catch (Throwable ignored) {
            } finally {
                if (s != null)
                    s.close();
            }

            if (!CryptoUtils.isEmpty(connections)) {
                // Table names starting with "tcp" keep only rows in state "0A"; every other table
                // keeps only rows in state "07".
                final boolean tcp = filename.startsWith("tcp");
                final String connected = "0A";
                final String disconnected = "07";
                // A probe can block for up to five seconds per socket, so it runs only for tcp
                // tables, only when enabled, and never on the main thread.
                final boolean attemptConnect = checkConnection && Looper.getMainLooper().getThread() != Thread.currentThread() && tcp;
                JSONArray remotely = null, locally = null;
                for (Connection connection : connections) {
                    final String addrPort = connection.address.getHostAddress() + ":" + connection.port;
                    final String addrUid = connection.address.getHostAddress() + " " + connection.uid;
                    final String complex = addrPort + " " + connection.uid;

                    // Any one test skips the row: it belongs to this app's uid, its state differs
                    // from the expected code, it matches an ignored key, or a probe was attempted
                    // and failed. Because || short-circuits, the socket probe runs last, only
                    // after every cheaper test has passed.
                    if (connection.uid == android.os.Process.myUid()
                            || !(tcp ? connected : disconnected).equals(connection.state)
                            || isIgnoredEndpoint(addrPort)
                            || isIgnoredEndpoint(addrUid)
                            || isIgnoredEndpoint(complex)
                            || attemptConnect && !canConnect(connection.address, connection.port))
                        continue;

                    try {
                        final JSONObject connJson = new JSONObject();
                        connJson.put("addr", connection.address.getHostAddress());
                        connJson.put("port", connection.port);
                        connJson.put("uid", connection.uid);
                        // Lists every package sharing the uid, in the form "[a, b]". It falls back
                        // to "[unknown]" when the package manager returns null.
                        final String[] packages = context.getPackageManager().getPackagesForUid(connection.uid);
                        connJson.put("pkgs", packages == null ? "[unknown]" :
                                Arrays.asList(packages).toString());
                        if (connection.address.isLoopbackAddress()) {
                            if (locally == null)
                                locally = new JSONArray();
                            locally.put(connJson);
                        } else {
                            if (remotely == null)
                                remotely = new JSONArray();
                            remotely.put(connJson);
                        }
                    } catch (JSONException ignored) {
                    }
                }

                try {
                    if (remotely != null)
                        site.put("remotely", remotely);
                    if (locally != null)
                        site.put("locally", locally);
                } catch (JSONException ignored) {
                }
            }
        }
        return site;
    }

    public static boolean isIgnoredEndpoint(String addrPort) {
        for (String endpoint : ignoredEndpoints) {
            if (Pattern.matches(Pattern.quote(endpoint), addrPort))
                return true;
        }
        return false;
    }

    /**
     * Returns true only if a TCP connection completes within 5000 ms. The socket is closed in
     * every case.
     */
    public static boolean canConnect(InetAddress address, int port) {
        final Socket socket = new Socket();
        try {
            socket.connect(new InetSocketAddress(address, port), 5000);
            return true;

        } catch (IOException ignored) {

        } finally {
            try {
                socket.close();

            } catch (IOException ignored) {
            }
        }
        return false;
    }

    /**
     * One parsed table row: the local address and port, the raw state code and the owning uid.
     */
    public static class Connection {
        public final InetAddress address;
        public final int port;
        public final String state;
        public final int uid;

        public Connection(InetAddress address, int port, String state, int uid) {
            this.address = address;
            this.port = port;
            this.state = state;
            this.uid = uid;
        }

        /**
         * Convert a string of 8 or 32 hexadecimal digits into an InetAddress.
         */
        @SuppressWarnings("SpellCheckingInspection")
        public static InetAddress parseHexAddress(String hexAddress) throws UnknownHostException {
            // Eight digits give an IPv4 address and thirty-two give IPv6; any other length throws
            // IllegalArgumentException, with the length as its message.
            int len = hexAddress.length();
            if (len != 8 && len != 32)
                throw new IllegalArgumentException(len + "");

            byte[] bytes = new byte[len / 2]; // 2 hex digits per byte
            // Each group of four bytes is stored in reverse order in the text, so the loop
            // reverses every group. For example, "0100007F" gives bytes[0]=0x7F, bytes[1]=0x00,
            // bytes[2]=0x00 and bytes[3]=0x01, which is 127.0.0.1.
            for (int i = 0; i < bytes.length; i += 4) {
                // Byte i of the group comes from characters 2i+6 and 2i+7, so the last hex pair
                // fills the first byte. The first digit of each pair is the high nibble.
                bytes[i] = (byte) ((Character.digit(hexAddress.charAt(i * 2 + 6), 16) << 4)
                        + Character.digit(hexAddress.charAt(i * 2 + 7), 16));
                bytes[i + 1] = (byte) ((Character.digit(hexAddress.charAt(i * 2 + 4), 16) << 4)
                        + Character.digit(hexAddress.charAt(i * 2 + 5), 16));
                bytes[i + 2] = (byte) ((Character.digit(hexAddress.charAt(i * 2 + 2), 16) << 4)
                        + Character.digit(hexAddress.charAt(i * 2 + 3), 16));
                bytes[i + 3] = (byte) ((Character.digit(hexAddress.charAt(i * 2), 16) << 4)
                        + Character.digit(hexAddress.charAt(i * 2 + 1), 16));
            }
            return InetAddress.getByAddress(bytes);
        }
    }
}
