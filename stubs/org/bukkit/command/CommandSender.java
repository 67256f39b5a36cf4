// Stand-in for the server's Bukkit API (stubs/): only what StaffTools calls; not shipped in the jar.
package org.bukkit.command;

public interface CommandSender {
    void sendMessage(String message);

    boolean hasPermission(String name);

    String getName();
}
