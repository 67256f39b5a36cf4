/*
 * Lets a player open an online player's inventory with /inventory. The checks run in this order:
 * the commands.inventory switch, that the sender is a player, the staff.inventory permission, and
 * then enable-single-commands. When a switch is off, the command returns quietly. When the sender
 * is not a player or lacks the permission, the player gets a message from lang.yml. Every path
 * returns true.
 */
package me.dorralio.stafftools.commands;

import me.dorralio.stafftools.StaffTools;
import me.dorralio.stafftools.files.Lang;
import me.dorralio.stafftools.files.LangConfig;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

/**
 * This is the standalone /inventory command. It mirrors "/staff inventory" but takes the target as
 * its first argument.
 */
public class InventoryCmd implements CommandExecutor {
	
	private final StaffTools plugin;
	
	private LangConfig langConfig;
	
	public InventoryCmd(final StaffTools plugin)
	{
		this.plugin = plugin;
	}

	@Override
	public boolean onCommand(final CommandSender sender, final Command cmd, final String label, final String[] args) {
		final FileConfiguration config = this.plugin.getConfig();
		
				// A new LangConfig is made on each call, so lang.yml is read again and edits show
				// at once without a reload. If the file has been deleted, it is written back
				// first.
				langConfig = new LangConfig(plugin);
		
				if (cmd.getName().equalsIgnoreCase("inventory")) {
					// This check comes before the player and permission checks, so when the
					// command is off even the console or an unpermitted player gets no reply.
					if(!config.getBoolean("commands.inventory")) return true;
					if(sender instanceof Player) {
						if(sender.hasPermission("staff.inventory")) {
							if(!config.getBoolean("enable-single-commands")) return true;
							// A bare /inventory with no name does nothing and sends no message.
							if(args.length == 0) return true;
							// The lookup may also match a name by its start, so "/inventory bo"
							// can find Bob. The same lookup runs again on the next line.
							if(Bukkit.getPlayer(args[0]) != null) {
								Player player = Bukkit.getPlayer(args[0]);
								((Player) sender).openInventory(player.getInventory());
								return true;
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
					else {
						sender.sendMessage(Lang.PLAYER.message(langConfig.getConfig()));
						return true;
					}
				}
				else return false;	
	}

}
