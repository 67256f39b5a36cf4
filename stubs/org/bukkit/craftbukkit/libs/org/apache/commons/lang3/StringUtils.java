// Stand-in for the server's Bukkit API (stubs/): only what StaffTools calls; not shipped in the jar.
package org.bukkit.craftbukkit.libs.org.apache.commons.lang3;

/** The server's shaded copy of commons-lang3; hands on to the real one. */
public class StringUtils {
    public static String repeat(String str, int repeat) {
        return org.apache.commons.lang3.StringUtils.repeat(str, repeat);
    }
}
