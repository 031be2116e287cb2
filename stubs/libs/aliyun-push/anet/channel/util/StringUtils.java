// Stand-in for anet.channel (the network library bundled with the Aliyun push SDK), not served by the Maven registry.
package anet.channel.util;

public class StringUtils {
    public static boolean isBlank(String str) {
        return str == null || str.trim().isEmpty();
    }
}
