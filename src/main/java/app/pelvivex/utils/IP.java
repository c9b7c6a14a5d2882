/*
 * Walks the network interfaces and returns the text form of the first IPv4 address on an interface
 * that is up and not loopback, or an empty string when there is none or the lookup fails.
 */
package app.pelvivex.utils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

public class IP {
    /** 本机第一个非回环的IPv4地址，没有时为空 */
    public static String getLocalIpAddress() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (ni.isLoopback() || !ni.isUp()) continue;
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    // IPv6 addresses are skipped. With several interfaces, the first one the
                    // system lists wins.
                    if (address instanceof Inet4Address) return address.getHostAddress();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
