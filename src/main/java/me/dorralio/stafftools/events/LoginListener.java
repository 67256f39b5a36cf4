package me.dorralio.stafftools.events;

import java.util.ArrayList;
import java.util.UUID;

import me.dorralio.stafftools.StaffTools;
import me.dorralio.stafftools.files.PasswordsConfig;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;

/**
 * Holds back a registered player who has not logged in: their moves are cancelled and every
 * command but /login and /staff login is refused. Leaving the server ends the login.
 */
public class LoginListener implements Listener {
	/**
	 * Filled by the login commands. Entries hold UUIDs and stay only in memory, like the lists in
	 * Commands.
	 */
	public static ArrayList<UUID> loggedPlayers = new ArrayList<UUID>();

	private final StaffTools plugin;

	public LoginListener(StaffTools plugin) {
		this.plugin = plugin;
	}

	/**
	 * True only while the login switch is on, the player has not logged in since joining, and
	 * passwords.yml holds their UUID.
	 */
	private boolean mustLogIn(Player player) {
		if (!plugin.getConfig().getBoolean("commands.login")) return false;
		if (loggedPlayers.contains(player.getUniqueId())) return false;
		// The password file is read again each time, so a registration takes effect at once.
		return new PasswordsConfig(plugin).getConfig().contains(player.getUniqueId().toString());
	}

	@EventHandler
	public void onPlayerJoin(PlayerJoinEvent e) {
		if (mustLogIn(e.getPlayer())) {
			e.getPlayer().sendMessage(ChatColor.RED + "Please log in with /login [password]");
		}
	}

	@EventHandler
	public void onPlayerMove(PlayerMoveEvent e) {
		// Every move event is cancelled, so head turns are held back as well.
		if (mustLogIn(e.getPlayer())) {
			e.setCancelled(true);
		}
	}

	@EventHandler
	public void onPlayerCommand(PlayerCommandPreprocessEvent e) {
		// Lowercased first, so /LOGIN and /Staff Login pass too; only the first words are checked,
		// whatever follows.
		String[] words = e.getMessage().toLowerCase().split(" ");
		if (words[0].equals("/login") || (words[0].equals("/staff") && words.length > 1 && words[1].equals("login"))) return;
		if (mustLogIn(e.getPlayer())) {
			e.setCancelled(true);
			e.getPlayer().sendMessage(ChatColor.RED + "You must log in first with /login [password]");
		}
	}

	@EventHandler
	public void onPlayerQuit(PlayerQuitEvent e) {
		// A player who never logged in is absent, so the removal does nothing.
		loggedPlayers.remove(e.getPlayer().getUniqueId());
	}
}
