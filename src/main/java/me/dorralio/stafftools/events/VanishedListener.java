/*
 * When a player whose UUID is in Commands.getVanishedPlayers() joins, sets them invisible again,
 * so a vanished player who reconnects stays hidden.
 */
package me.dorralio.stafftools.events;

import me.dorralio.stafftools.commands.Commands;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class VanishedListener implements Listener {
	@EventHandler
	public void onPlayerJoin(PlayerJoinEvent e) {
		if (Commands.getVanishedPlayers().contains(e.getPlayer().getUniqueId())) {
			e.getPlayer().setInvisible(true);
		}
	}
}
