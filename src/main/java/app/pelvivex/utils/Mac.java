/*
 * Walks the network interfaces and returns the hardware address of the first interface that is up,
 * not loopback and has a non-empty address, written as colon-separated lowercase hex pairs, or an
 * empty string when none qualifies or the lookup fails.
 */
package app.pelvivex.utils;

import java.net.NetworkInterface;
import java.util.Collections;

public class Mac {
    /** 本机第一个非回环网卡的Mac地址，形如 02:fc:00:00:00:01，没有时为空 */
    public static String getMac() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = ni.getHardwareAddress();
                if (ni.isLoopback() || !ni.isUp() || mac == null || mac.length == 0) continue;
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    if (sb.length() > 0) sb.append(':');
                    // A byte formats as its unsigned value, so the byte -4 gives "fc", always as
                    // two digits.
                    sb.append(String.format("%02x", b));
                }
                return sb.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
