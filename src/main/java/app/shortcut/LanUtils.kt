package app.shortcut

import java.net.InetAddress
import java.net.NetworkInterface
import java.util.Collections

/**
 * The addresses the LAN scan (browser.ScanCoroutine) sends its probe to; moved out of the
 * merged LaunchUtils.kt, which stays out as a library copy.
 */
object LanUtils {

        /**
         * Only interfaces that are up and not loopback count. Addresses without a broadcast, such
         * as IPv6, are dropped. Any failure yields an empty list.
         */
        @JvmStatic
        fun broadcastAddresses(): List<InetAddress> {
            return runCatching {
                Collections.list(NetworkInterface.getNetworkInterfaces())
                    .filter { ni -> runCatching { ni.isUp && !ni.isLoopback }.getOrDefault(false) }
                    .flatMap { it.interfaceAddresses }
                    .mapNotNull { it.broadcast }
            }.getOrDefault(emptyList())
        }
}
