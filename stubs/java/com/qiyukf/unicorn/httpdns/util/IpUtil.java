/* Stand-in for the QiYu SDK's HTTP-DNS address checks (literal addresses only, no lookup). */
package com.qiyukf.unicorn.httpdns.util;

public class IpUtil {
    public static boolean isIpv4(String ip) {
        if (ip == null || !ip.matches("\\d{1,3}(\\.\\d{1,3}){3}")) return false;
        for (String part : ip.split("\\.")) {
            if (Integer.parseInt(part) > 255) return false;
        }
        return true;
    }

    public static boolean isIpv6(String ip) {
        if (ip == null || !ip.contains(":") || !ip.matches("[0-9a-fA-F:.]+")) return false;
        int doubleColons = ip.split("::", -1).length - 1;
        String[] groups = ip.split(":", -1);
        return doubleColons <= 1 && groups.length <= 8 && (doubleColons == 1 || groups.length == 8);
    }
}
