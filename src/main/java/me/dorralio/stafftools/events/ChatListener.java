/*
 * Filters and reroutes chat at LOWEST priority, so this handler runs before the others. A sender
 * whose name is in MutedConfig's "muted-players" is blocked first. Then, if "enable-banned-words"
 * is on, any message containing an entry from SwearConfig's "banned-words" is blocked. A sender in
 * the staff-chat collection from Commands.getChatPlayers() has the public message cancelled, and a
 * "[SC]" copy goes to each online member. Both config objects are rebuilt on every event.
 */
package me.dorralio.stafftools.events;

import java.util.UUID;

import me.dorralio.stafftools.StaffTools;
import me.dorralio.stafftools.commands.Commands;
import me.dorralio.stafftools.files.MutedConfig;
import me.dorralio.stafftools.files.SwearConfig;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

public class ChatListener implements Listener {
	private final StaffTools plugin;
	private MutedConfig mutedConfig;
	private SwearConfig swearConfig;

	public ChatListener(StaffTools plugin) {
		this.plugin = plugin;
	}

	@EventHandler(priority = EventPriority.LOWEST)
	public void onPlayerChat(AsyncPlayerChatEvent e) {
		mutedConfig = new MutedConfig(plugin);
		// Matches the player's current name, the same form that MuteCmd stores, so a muted staff
		// member cannot use staff chat either.
		if (mutedConfig.getConfig().getStringList("muted-players").contains(e.getPlayer().getName())) {
			e.setCancelled(true);
			e.getPlayer().sendMessage(ChatColor.RED + "You are muted");
			return;
		}
		swearConfig = new SwearConfig(plugin);
		if (plugin.getConfig().getBoolean("enable-banned-words")) {
			for (String bannedWord : swearConfig.getConfig().getStringList("banned-words")) {
				// This is a plain case-sensitive substring match: with "bad" banned, "badge" is
				// blocked but "BAD" is not.
				if (e.getMessage().contains(bannedWord)) {
					e.setCancelled(true);
					e.getPlayer().sendMessage(ChatColor.RED + "Your message has been blocked "
							+ "because it contains a word that is banned on this server.");
					return;
				}
			}
		}
		if (Commands.getChatPlayers().contains(e.getPlayer().getUniqueId())) {
			e.setCancelled(true);
			// built locally: setFormat rejects strings with stray '%' from the message or name
			String format = e.getFormat().replace("%1$s", e.getPlayer().getDisplayName());
			format = format.replace("%2$s", e.getMessage());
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
