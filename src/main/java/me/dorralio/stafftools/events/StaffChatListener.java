package me.dorralio.stafftools.events;

import java.util.UUID;

import me.dorralio.stafftools.commands.Commands;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

public class StaffChatListener implements Listener {
    /**
     * LOWEST priority runs this before other chat listeners, so the staff-chat message is
     * cancelled before they see it.
     */
    @EventHandler(priority = EventPriority.LOWEST)
    public void onPlayerChat(AsyncPlayerChatEvent e) {
        if (Commands.getChatPlayers().contains(e.getPlayer().getUniqueId())) {
            e.setCancelled(true);

            // Fill the name and message placeholders so the format can be sent as plain text
            e.setFormat(e.getFormat().replace("%1$s", e.getPlayer().getDisplayName()));
            // The display name is substituted first; the message text is filled in afterwards and
            // is not scanned for placeholders.
            e.setFormat(e.getFormat().replace("%2$s", e.getMessage()));

            // The sender is in the staff-chat set, so the sender also receives their own message.
            for (UUID uuid : Commands.getChatPlayers()) {
                Bukkit.getServer().getPlayer(uuid).sendMessage(ChatColor.AQUA + "[SC] " + ChatColor.RESET + e.getFormat());
            }
        }
    }
}
