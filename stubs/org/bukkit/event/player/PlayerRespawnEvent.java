// Stand-in for Bukkit's PlayerRespawnEvent: where the player will respawn.
package org.bukkit.event.player;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;

/**
 * Lacks Bukkit's isBedSpawn and, unlike Bukkit's, can be flagged cancelled.
 */
public class PlayerRespawnEvent extends Event {
	private Location respawnLocation;

	public PlayerRespawnEvent(Player player, Location respawnLocation) {
		super(player);
		this.respawnLocation = respawnLocation;
	}

	public Location getRespawnLocation() {
		return respawnLocation;
	}

	public void setRespawnLocation(Location respawnLocation) {
		this.respawnLocation = respawnLocation;
	}
}
