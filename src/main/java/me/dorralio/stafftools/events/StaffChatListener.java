package me.dorralio.stafftools.events;

import java.util.UUID;

import me.dorralio.stafftools.commands.Commands;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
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

            // Fill the name and message placeholders so the format can be sent as plain text; built
            // locally, as setFormat rejects a stray '%' from the message or name. The display name is
            // substituted first; the message text is filled in afterwards and is not scanned for placeholders.
            String format = e.getFormat().replace("%1$s", e.getPlayer().getDisplayName());
            format = format.replace("%2$s", e.getMessage());

            // The sender is in the staff-chat set, so the sender also receives their own message.
            for (UUID uuid : Commands.getChatPlayers()) {
                // a member who has gone offline stays in the set but is skipped
                Player member = Bukkit.getServer().getPlayer(uuid);
                if (member != null) {
                    member.sendMessage(ChatColor.AQUA + "[SC] " + ChatColor.RESET + format);
                }
            }
        }
    }
}
