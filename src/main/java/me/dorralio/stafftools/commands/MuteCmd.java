/*
 * Adds a player name to the "muted-players" list kept by MutedConfig, or removes it if it is
 * already there, then saves the file. The handler checks these in order: the command name, the
 * "commands.mute" switch, the "staff.mute" permission, the "enable-single-commands" switch and
 * whether an argument was given. Every branch for this command returns true, so Bukkit never shows
 * usage text. ChatListener reads the same list by player name to block that player's chat.
 */
package me.dorralio.stafftools.commands;

import java.util.ArrayList;
import java.util.List;

import me.dorralio.stafftools.StaffTools;
import me.dorralio.stafftools.files.Lang;
import me.dorralio.stafftools.files.LangConfig;
import me.dorralio.stafftools.files.MutedConfig;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;

public class MuteCmd implements CommandExecutor {
	private final StaffTools plugin;
	/**
	 * A new instance is assigned on every call, so this field only ever holds the one made by the
	 * latest command.
	 */
	private LangConfig langConfig;
	private MutedConfig mutedConfig;

	public MuteCmd(StaffTools plugin) {
		this.plugin = plugin;
	}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		FileConfiguration config = plugin.getConfig();
		langConfig = new LangConfig(plugin);
		
		if (cmd.getName().equalsIgnoreCase("mute")) {
			if (!config.getBoolean("commands.mute")) {
				return true;
			}
			if (sender.hasPermission("staff.mute")) {
				if (!config.getBoolean("enable-single-commands")) {
					return true;
				}
				if (args.length == 0) {
					return true;
				}
				mutedConfig = new MutedConfig(plugin);
				// When the key does not exist yet, a new one-element list is written instead of
				// reading an empty one and adding to it.
				if (!mutedConfig.getConfig().contains("muted-players")) {
					List<String> players = new ArrayList<String>();
					players.add(args[0]);
					mutedConfig.getConfig().set("muted-players", players);
					// send message
					sender.sendMessage(ChatColor.GREEN + args[0] + " has been muted");
					mutedConfig.saveConfig();
					return true;
				} else if (!mutedConfig.getConfig().getStringList("muted-players").contains(args[0])) {
					List<String> players = mutedConfig.getConfig().getStringList("muted-players");
					players.add(args[0]);
					mutedConfig.getConfig().set("muted-players", players);
					// send message
					sender.sendMessage(ChatColor.GREEN + args[0] + " has been muted");
					mutedConfig.saveConfig();
					return true;
				} else {
					List<String> players = mutedConfig.getConfig().getStringList("muted-players");
					players.remove(args[0]);
					mutedConfig.getConfig().set("muted-players", players);
					// send message
					sender.sendMessage(ChatColor.RED + args[0] + " has been unmuted");
					mutedConfig.saveConfig();
					return true;
				}
			}
			// Only a failed permission check reaches this line; the disabled-feature and
			// missing-argument returns above send nothing.
			sender.sendMessage(Lang.NO_PERM.message(langConfig.getConfig()));
			return true;
		}
		return false;
	}
}
