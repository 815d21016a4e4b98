// Stand-in for Bukkit's PlayerMoveEvent.
package org.bukkit.event.player;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public class PlayerMoveEvent {

	private final Player player;
	/**
	 * Bukkit's event also has setTo and setFrom; here a listener cannot change where the move
	 * goes.
	 */
	private final Location from, to;
	private boolean cancelled;

	public PlayerMoveEvent(Player player, Location from, Location to) {
		this.player = player;
		this.from = from;
		this.to = to;
	}

	public Player getPlayer() { return player; }

	public Location getFrom() { return from; }

	public Location getTo() { return to; }

	public boolean isCancelled() { return cancelled; }

	public void setCancelled(boolean cancelled) { this.cancelled = cancelled; }
}
