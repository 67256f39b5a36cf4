package me.dorralio.stafftools;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;

/**
 * Completes the /staff subcommand from the ones the help text lists. For a later argument it
 * returns null, so that the server offers the names of online players.
 */
public class StaffTab implements TabCompleter {

	private static final List<String> SUBCOMMANDS = Arrays.asList("chat", "clearchat", "changepw", "ec", "freeze",
			"help", "inventory", "login", "mute", "register", "reload", "unregister", "vanish");

	@Override
	public List<String> onTabComplete(CommandSender sender, Command cmd, String label, String[] args) {
		// Returning null, unlike an empty list, lets the server offer online player names for
		// later words.
		if (args.length != 1) return null;
		List<String> completions = new ArrayList<String>();
		for (String subcommand : SUBCOMMANDS) {
			// The typed word is lowercased, so CH still offers chat.
			if (subcommand.startsWith(args[0].toLowerCase())) completions.add(subcommand);
		}
		return completions;
	}
}
