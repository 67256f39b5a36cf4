// Stand-in for the server's Bukkit API (stubs/): only what StaffTools calls; not shipped in the jar.
package org.bukkit;

import java.util.UUID;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public interface Server {
    PluginManager getPluginManager();

    Player getPlayer(UUID id);

    /** The online player of that name, else the one whose name starts with it most closely. */
    Player getPlayer(String name);

    int broadcastMessage(String message);

    BukkitScheduler getScheduler();
}
