/*
 * Cancels chat from any player whose name is listed under muted-players in the muted config and
 * tells them they are muted.
 */
package me.dorralio.stafftools.events;

import java.util.List;

import me.dorralio.stafftools.StaffTools;
import me.dorralio.stafftools.files.MutedConfig;

import org.bukkit.ChatColor;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

public class MutedListener implements Listener {
    private final StaffTools plugin;
    private MutedConfig mutedConfig;


    public MutedListener(StaffTools plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onPlayerChat(AsyncPlayerChatEvent e) {
        // A new MutedConfig is built for every chat message and replaces the one held in the
        // field.
        mutedConfig = new MutedConfig(this.plugin);
        List<String> mutedPlayers = mutedConfig.getConfig().getStringList("muted-players");

        // List.contains uses equals, so the name must match an entry exactly, case included.
        if (mutedPlayers.contains(e.getPlayer().getName())) {
            e.setCancelled(true);
            e.getPlayer().sendMessage(ChatColor.RED + "You are muted");
        }
    }
}
