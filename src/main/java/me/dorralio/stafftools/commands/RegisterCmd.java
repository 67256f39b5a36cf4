/*
 * Lets a player with "staff.login" store a login password in PasswordsConfig under their UUID. The
 * length must lie between "min-pw-length" and "max-pw-length". A salt from
 * PasswordUtils.getSalt(30) is saved under ".key", and the hash from generateSecurePassword is
 * saved under ".password". On success the UUID is added to LoginListener.loggedPlayers, which
 * marks the player as logged in. UnregisterCmd reads the same two keys to check a password.
 * Senders that are not players get the PLAYER message instead.
 */
package me.dorralio.stafftools.commands;

import me.dorralio.stafftools.PasswordUtils;
import me.dorralio.stafftools.StaffTools;
import me.dorralio.stafftools.events.LoginListener;
import me.dorralio.stafftools.files.Lang;
import me.dorralio.stafftools.files.LangConfig;
import me.dorralio.stafftools.files.PasswordsConfig;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class RegisterCmd implements CommandExecutor {
	private final StaffTools plugin;
	private LangConfig langConfig;
	private PasswordsConfig passwordsConfig;

	public RegisterCmd(StaffTools plugin) {
		this.plugin = plugin;
	}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		FileConfiguration config = plugin.getConfig();
		langConfig = new LangConfig(plugin);
		FileConfiguration langconfig = langConfig.getConfig();
		passwordsConfig = new PasswordsConfig(plugin);

		if (cmd.getName().equalsIgnoreCase("register")) {
			if (!config.getBoolean("commands.login")) {
				return true;
			}
			if (sender instanceof Player) {
				Player player = (Player) sender;
				if (player.hasPermission("staff.login")) {
					// If a section for this UUID already exists, the player cannot register again;
					// UnregisterCmd must delete it first.
					if (!passwordsConfig.getConfig().contains(player.getUniqueId().toString())) {
						if (args.length == 0) {
							return true;
						}
						// Both bounds are inclusive: with a minimum of 6, a 6-character password
						// passes and a 5-character one is rejected.
						if (args[0].length() < config.getInt("min-pw-length")) {
							player.sendMessage(ChatColor.RED + "Password length is too short");
							return true;
						}
						if (args[0].length() > config.getInt("max-pw-length")) {
							player.sendMessage(ChatColor.RED + "Password length is too long");
							return true;
						}
						// The salt is stored next to the hash so that verification can rehash the
						// typed password with the same salt.
						passwordsConfig.getConfig().createSection(player.getUniqueId().toString());
						String salt = PasswordUtils.getSalt(30);
						passwordsConfig.getConfig().set(player.getUniqueId().toString() + ".key", salt);
						passwordsConfig.getConfig().set(player.getUniqueId().toString() + ".password",
								PasswordUtils.generateSecurePassword(args[0], salt));
						passwordsConfig.saveConfig();
						// The contains check stops the same UUID from being added twice.
						if (!LoginListener.loggedPlayers.contains(player.getUniqueId())) {
							LoginListener.loggedPlayers.add(player.getUniqueId());
						}
						player.sendMessage(ChatColor.GREEN + "Password successfully registered");
						return true;
					} else {
						player.sendMessage(ChatColor.RED + "You are already registered");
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
