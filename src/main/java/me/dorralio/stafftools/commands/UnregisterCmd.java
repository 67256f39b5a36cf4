/*
 * Deletes a player's stored password once they prove they know it. The argument is checked with
 * PasswordUtils.verifyUserPassword against the ".password" hash and ".key" salt that RegisterCmd
 * saved under the player's UUID. On a match the whole UUID section is removed and the file is
 * saved. It uses the same "commands.login" switch as RegisterCmd but needs its own
 * "staff.unregister" permission.
 */
package me.dorralio.stafftools.commands;

import me.dorralio.stafftools.PasswordUtils;
import me.dorralio.stafftools.StaffTools;
import me.dorralio.stafftools.files.Lang;
import me.dorralio.stafftools.files.LangConfig;
import me.dorralio.stafftools.files.PasswordsConfig;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class UnregisterCmd implements CommandExecutor {
	private final StaffTools plugin;
	private LangConfig langConfig;
	private PasswordsConfig passwordsConfig;

	public UnregisterCmd(StaffTools plugin) {
		this.plugin = plugin;
	}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		FileConfiguration config = plugin.getConfig();
		langConfig = new LangConfig(plugin);
		FileConfiguration langconfig = langConfig.getConfig();
		passwordsConfig = new PasswordsConfig(plugin);

		if (cmd.getName().equalsIgnoreCase("unregister")) {
			if (!config.getBoolean("commands.login")) {
				return true;
			}
			if (sender instanceof Player) {
				Player player = (Player) sender;
				if (player.hasPermission("staff.unregister")) {
					if (passwordsConfig.getConfig().contains(player.getUniqueId().toString())) {
						// With no password argument the command ends without any message.
						if (args.length == 0) {
							return true;
						}
						String providedPassword = args[0];
						String securePassword = passwordsConfig.getConfig()
								.getString(player.getUniqueId().toString() + ".password");
						String key = passwordsConfig.getConfig().getString(player.getUniqueId().toString() + ".key");
						if (PasswordUtils.verifyUserPassword(providedPassword, securePassword, key)) {
							// Setting the UUID section to null removes both keys at once, so
							// RegisterCmd's contains check will pass again for this player.
							passwordsConfig.getConfig().set(player.getUniqueId().toString(), null);
							player.sendMessage(ChatColor.GREEN + "Password successfully unregistered");
							passwordsConfig.saveConfig();
							return true;
						}
						// A wrong password leaves the stored entry and the file as they were.
						player.sendMessage(ChatColor.RED + "Wrong password");
						return true;
					} else {
						player.sendMessage(ChatColor.RED + "You are not registered");
						return true;
					}
				}
				player.sendMessage(Lang.NO_PERM.message(langconfig));
				return true;
			}
			sender.sendMessage(Lang.PLAYER.message(langconfig));
			return true;
		}
		return false;
	}
}
