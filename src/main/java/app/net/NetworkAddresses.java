package app.net;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import collections.ByteArrays;
import collections.Collections2;
import lang.Intrinsics;
import kotlin.text.Regex;
import app.text.StringUtils;
import text.StringUtils2;

public abstract class NetworkAddresses {
    public static final Regex addressPattern = new Regex("");
    /**
     * Compared with a case-sensitive endsWith, which still matches because host names are
     * lowercased first.
     */
    public static final List localSuffixes = Collections2.listOf(new String[]{".local", "", ".home", ".home.arpa",
            ".internal", ".localdomain", ".ts.net"});

    public static boolean isLocalHost(String host) {
        boolean local = false;
        // Null or blank input counts as local, through the final return true.
        if (host != null && !StringUtils.isBlank(host)) {
            String normalized = StringUtils.trim(host).toString().toLowerCase(Locale.ROOT);
            Intrinsics.checkExpression("toLowerCase(...)", normalized);
            if (StringUtils2.startsWith(normalized, "[", false)) {
                // bracketed IPv6 literal: drop the brackets and the zone id, then accept only hex digits, ':' and '.'
                String literal = StringUtils.substringBefore(
                        StringUtils.substringBefore(StringUtils.substringAfter(normalized, '[', normalized), ']'), '%');
                // A bracketed value with no ':' is refused; otherwise every char must be a digit,
                // a to f, ':' or '.', so [fe80::1%eth0] is local and [::g] is not.
                if (StringUtils.contains(literal, ':')) {
                    for (int index = 0; index < literal.length(); index++) {
                        char ch = literal.charAt(index);
                        if (!Character.isDigit(ch) && ('a' > ch || ch >= 'g') && ch != ':' && ch != '.') {
                            return local;
                        }
                    }
                    return true;
                }
                return local;
            }
            // Drops everything from the first ':' and any trailing dots: Printer.Local.:631
            // becomes printer.local, which then matches .local.
            String name = StringUtils.trimEnd(StringUtils.substringBefore(normalized, ':'), '.');
            // Nothing left, as for :80 or a lone dot, gives false.
            if (name.length() == 0) {
                return false;
            }
            if (addressPattern.matches(name)) {
                return true;
            }
            // A single label with no dot, such as nas, counts as local.
            if (!StringUtils.contains(name, '.')) {
                return true;
            }
            List suffixes = NetworkAddresses.localSuffixes;
            // The loop returns false when no suffix fits and true at the first one that does; an
            // empty list gives false.
            if (suffixes == null || !suffixes.isEmpty()) {
                Iterator iterator = suffixes.iterator();
                do {
                    if (!iterator.hasNext()) {
                        return local;
                    }
                } while (!StringUtils2.endsWith(name, (String) iterator.next(), false));
                local = true;
            }
            return local;
        }
        return true;
    }

    public static boolean isNonPublicAddress(InetAddress inetAddress) throws UnknownHostException {
        if (inetAddress == null) {
            return false;
        }
        if (inetAddress.isLoopbackAddress() || inetAddress.isSiteLocalAddress() || inetAddress.isLinkLocalAddress()) {
            return true;
        }
        byte[] address = inetAddress.getAddress();
        if (inetAddress instanceof Inet4Address) {
            // 100.64.0.0/10
            return (address[0] & 255) == 100 && (address[1] & 192) == 64;
        }
        if (!(inetAddress instanceof Inet6Address)) {
            return false;
        }
        // fc00::/7 counts as non-public; otherwise check an IPv4-mapped address (::ffff:a.b.c.d)
        if ((address[0] & 254) != 252) {
            // Reached only when the first byte is neither 0xfc nor 0xfd, since the mask 254
            // ignores the lowest bit; those two fall through to return true.
            InetAddress mapped = null;
            if (address.length == 16) {
                // Bytes 0 to 9 must all be zero, and bytes 10 and 11 must be 0xff, before the last
                // four become an IPv4 address; any other pattern leaves mapped null.
                int i = 0;
                while (true) {
                    if (i >= 10) {
                        if ((address[10] & 255) == 255 && (address[11] & 255) == 255) {
                            mapped = InetAddress.getByAddress(ByteArrays.copyOfRange(address, 12, 16));
                        }
                        break;
                    }
                    if (address[i] != 0) {
                        break;
                    }
                    i++;
                }
            }
            if (mapped == null || !isNonPublicAddress(mapped)) {
                return false;
            }
        }
        return true;
    }
}
