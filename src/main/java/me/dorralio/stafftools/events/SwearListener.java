/*
 * Cancels a chat message that contains any word from the banned-words list of the swear config,
 * and warns the sender.
 */
package me.dorralio.stafftools.events;

import java.util.List;

import me.dorralio.stafftools.StaffTools;
import me.dorralio.stafftools.files.SwearConfig;

import org.bukkit.ChatColor;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

public class SwearListener implements Listener {
    private final StaffTools plugin;
    private SwearConfig swearConfig;


    public SwearListener(StaffTools plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onPlayerChat(AsyncPlayerChatEvent e) {
        // A new SwearConfig is built for every chat message and replaces the one held in the
        // field.
        swearConfig = new SwearConfig(this.plugin);
        List<String> bannedWords = swearConfig.getConfig().getStringList("banned-words");

        for (String bannedWord : bannedWords) {
            // This is a case-sensitive substring test, so a banned "cat" blocks "concat" but not
            // "CAT".
            if (e.getMessage().contains(bannedWord)) {
                e.setCancelled(true);
                e.getPlayer().sendMessage(ChatColor.RED + "Your message has been blocked " + "because it contains a word that is banned on this server.");
                // The first match is enough, and stopping here sends the warning only once.
                break;
            }
        }
    }
}
