package app.sqlite;

import java.net.Inet6Address;
import java.net.InetAddress;

/**
 * Which peers may use the web share and get discovery replies: this device and the local network
 * (private IPv4 ranges, link-local and unique-local IPv6). Anything else is refused.
 */
public final class AllowList {
    /** Private, loopback and link-local IPv4 addresses in dotted form. */
    public static final kotlin.text.Regex LAN_PATTERN = new kotlin.text.Regex(
            "^(10\\.\\d+|127\\.\\d+|192\\.168|172\\.(1[6-9]|2\\d|3[01])|169\\.254|100\\.(6[4-9]|[7-9]\\d|1[01]\\d|12[0-7]))\\.\\d+\\.\\d+$");

    private AllowList() {
    }

    public static boolean isAllowed(InetAddress address) {
        if (address == null) {
            return false;
        }
        if (address.isLoopbackAddress() || address.isLinkLocalAddress() || address.isSiteLocalAddress()) {
            return true;
        }
        if (address instanceof Inet6Address) {
            byte[] bytes = address.getAddress();
            // fc00::/7 unique-local addresses
            if ((bytes[0] & 0xFE) == 0xFC) {
                return true;
            }
            Inet6Address v6 = (Inet6Address) address;
            // An IPv4-mapped address is judged by its IPv4 part.
            if (isMapped(bytes)) {
                String v4 = (bytes[12] & 0xFF) + "." + (bytes[13] & 0xFF) + "." + (bytes[14] & 0xFF) + "." + (bytes[15] & 0xFF);
                return LAN_PATTERN.matches(v4);
            }
            return v6.isSiteLocalAddress();
        }
        return LAN_PATTERN.matches(address.getHostAddress());
    }

    static boolean isMapped(byte[] bytes) {
        if (bytes.length != 16) {
            return false;
        }
        for (int i = 0; i < 10; i++) {
            if (bytes[i] != 0) {
                return false;
            }
        }
        return (bytes[10] & 0xFF) == 0xFF && (bytes[11] & 0xFF) == 0xFF;
    }
}
