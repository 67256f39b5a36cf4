// Stand-in for the server's Bukkit API (stubs/): only what StaffTools calls; not shipped in the jar.
package org.bukkit.command;

import java.util.List;

public interface TabCompleter {
    List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args);
}
