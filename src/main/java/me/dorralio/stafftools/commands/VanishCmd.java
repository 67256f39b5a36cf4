/*
 * Switches a player's vanish state on or off. The UUID is added to or removed from the shared
 * collection from Commands.getVanishedPlayers(), and setInvisible is changed to match. The checks
 * run in this order: command name, "commands.vanish", the "staff.vanish" permission, then
 * "enable-single-commands". VanishedListener reapplies invisibility from the same collection when
 * a player joins.
 */
package me.dorralio.stafftools.commands;

import me.dorralio.stafftools.StaffTools;
import me.dorralio.stafftools.files.Lang;
import me.dorralio.stafftools.files.LangConfig;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class VanishCmd implements CommandExecutor {
	private final StaffTools plugin;
	private LangConfig langConfig;

	public VanishCmd(StaffTools plugin) {
		this.plugin = plugin;
	}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		FileConfiguration config = plugin.getConfig();
		langConfig = new LangConfig(plugin);

		if (cmd.getName().equalsIgnoreCase("vanish")) {
			if (!config.getBoolean("commands.vanish")) {
				return true;
			}
			if (sender instanceof Player) {
				Player player = (Player) sender;
				if (player.hasPermission("staff.vanish")) {
					if (!config.getBoolean("enable-single-commands")) {
						return true;
					}
					// Whether the UUID is in the collection decides which way the toggle goes, not
					// whether the player currently looks visible.
					if (Commands.getVanishedPlayers().contains(player.getUniqueId())) {
						Commands.getVanishedPlayers().remove(player.getUniqueId());
						player.setInvisible(false);
						player.sendMessage(ChatColor.RED + "Vanish Disabled");
						return true;
					}
					Commands.getVanishedPlayers().add(player.getUniqueId());
					player.setInvisible(true);
					player.sendMessage(ChatColor.GREEN + "Vanish Enabled");
					return true;
				}
				player.sendMessage(Lang.NO_PERM.message(langConfig.getConfig()));
				return true;
			}
			sender.sendMessage(Lang.PLAYER.message(langConfig.getConfig()));
			return true;
		}
		return false;
	}
}
