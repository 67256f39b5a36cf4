/*
 * Toggles freeze on an online player as a standalone /freeze command, reading and changing the
 * same static list as /staff freeze through Commands.getFreezePlayers(), so both commands share
 * one freeze state.
 */
package me.dorralio.stafftools.commands;

import me.dorralio.stafftools.StaffTools;
import me.dorralio.stafftools.files.Lang;
import me.dorralio.stafftools.files.LangConfig;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class FreezeCmd implements CommandExecutor {

		private final StaffTools plugin;
		
		private LangConfig langConfig;
		
		public FreezeCmd(final StaffTools plugin)
		{
			this.plugin = plugin;
		}

		@Override
		public boolean onCommand(final CommandSender sender, final Command cmd, final String label, final String[] args) {
			final FileConfiguration config = this.plugin.getConfig();
			
					langConfig = new LangConfig(plugin);
			
					if (cmd.getName().equalsIgnoreCase("freeze")) {
						if(!config.getBoolean("commands.freeze")) return true;
						// There is no Player check here, so the console can also freeze players;
						// the checks run in order commands.freeze, staff.freeze,
						// enable-single-commands, then a check for an empty argument list, and
						// only the permission failure sends a message.
						if(sender.hasPermission("staff.freeze")) {
							if(!config.getBoolean("enable-single-commands")) return true;
							if(args.length == 0) return true;
							if(Bukkit.getPlayer(args[0]) != null) {
								Player player = Bukkit.getPlayer(args[0]);
								// A listed UUID is removed, which unfreezes; an unlisted one is
								// added; both the sender and the target get a message.
								if(Commands.getFreezePlayers().contains(player.getUniqueId())) {
									Commands.getFreezePlayers().remove(player.getUniqueId());
									sender.sendMessage(ChatColor.RED + player.getDisplayName() + " has been unfrozen");
									player.sendMessage(ChatColor.GREEN + "You have been unfrozen");
									return true;
								}
								else {
									Commands.getFreezePlayers().add(player.getUniqueId());
									sender.sendMessage(ChatColor.GREEN + player.getDisplayName() + " has been frozen");
									player.sendMessage(ChatColor.RED + "You have been frozen");
									return true;
								}
							}
							else {
								sender.sendMessage(Lang.OFFLINE.message(langConfig.getConfig()));
								return true;
							}
						}
						else {
							sender.sendMessage(Lang.NO_PERM.message(langConfig.getConfig()));
							return true;
						}
					}
					else return false;			
		}

}
