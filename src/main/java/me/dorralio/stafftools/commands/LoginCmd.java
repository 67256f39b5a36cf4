/*
 * Logs a registered player in through a standalone /login command with the password in args[0],
 * following the same steps as /staff login. The section under the player's UUID in the passwords
 * file supplies the stored key and password value for PasswordUtils.verifyUserPassword. On success
 * the UUID goes into the static LoginListener.loggedPlayers collection, the same one Commands
 * checks and fills.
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

public class LoginCmd implements CommandExecutor {
	
	private final StaffTools plugin;
	
	private LangConfig langConfig;
	private PasswordsConfig passwordsConfig;
	
	public LoginCmd(final StaffTools plugin)
	{
		this.plugin = plugin;
	}

	@Override
	public boolean onCommand(final CommandSender sender, final Command cmd, final String label, final String[] args) {
		
		final FileConfiguration config = this.plugin.getConfig();

		// New LangConfig and PasswordsConfig wrappers are built on each call before the command
		// name is checked.
		langConfig = new LangConfig(plugin);
		final FileConfiguration langconfig = langConfig.getConfig();
		
		passwordsConfig = new PasswordsConfig(plugin);
		
		if(cmd.getName().equalsIgnoreCase("login")) {
			if(!config.getBoolean("commands.login")) return true;
			if(sender instanceof Player) {
				Player player = (Player) sender;
				if(player.hasPermission("staff.login")) {
					// Unlike in Commands, the registered case is tested first here; an
					// unregistered player falls to the red "not registered" message.
					if(passwordsConfig.getConfig().contains(player.getUniqueId().toString())) {
						if(LoginListener.loggedPlayers.contains(player.getUniqueId())) {
							player.sendMessage(ChatColor.RED + "You are already logged in");
							return true;
						}
						else {
							// With no argument the command returns true silently, so the player
							// sees nothing.
							if(args.length == 0) return true;
							else {
								String providedPassword = args[0];
								String securePassword = passwordsConfig.getConfig().getString(player.getUniqueId().toString() + ".password");
								String key = passwordsConfig.getConfig().getString(player.getUniqueId().toString() + ".key");
								// The typed password, stored password value and stored key are
								// passed together; a mismatch sends "Wrong password" and leaves
								// the login state unchanged.
								if(PasswordUtils.verifyUserPassword(providedPassword, securePassword, key)) {
									player.sendMessage(ChatColor.GREEN + "Successfully logged in");
									// Added only after verification succeeds; nothing is saved to
									// the passwords file here.
									LoginListener.loggedPlayers.add(player.getUniqueId());
									return true;
								}
								else {
									player.sendMessage(ChatColor.RED + "Wrong password");
									return true;
								}
							}
						}
					}
					else {
						player.sendMessage(ChatColor.RED + "You are not registered");
						return true;
					}
				}
				else {
					player.sendMessage(Lang.NO_PERM.message(langconfig));
					return true;
				}
			}
			else {
				sender.sendMessage(Lang.PLAYER.message(langconfig));
				return true;
			}
		}
		else return false;	
	}

}
