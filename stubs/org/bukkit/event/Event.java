// Stand-in for Bukkit's events: the player an event is about and, as on Bukkit's cancellable
// events, a flag that a handler sets to cancel it.
package org.bukkit.event;

import org.bukkit.entity.Player;

public abstract class Event {
	private final Player player;
	private boolean cancelled;

	protected Event(Player player) {
		this.player = player;
	}

	public Player getPlayer() {
		return player;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
	}
}
