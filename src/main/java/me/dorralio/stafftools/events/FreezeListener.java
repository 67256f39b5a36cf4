/*
 * Cancels every move event for a player whose UUID is in Commands.getFreezePlayers(), which keeps
 * them in place until their UUID is removed.
 */
package me.dorralio.stafftools.events;

import me.dorralio.stafftools.commands.Commands;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;

public class FreezeListener implements Listener {
	@EventHandler
	public void onPlayerMove(PlayerMoveEvent e) {
		if (Commands.getFreezePlayers().contains(e.getPlayer().getUniqueId())) {
			e.setCancelled(true);
		}
	}
}
