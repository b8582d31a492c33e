// Stand-in for Bukkit's static access to the one running server.
package org.bukkit;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * Both createInventory methods ignore the owner, unlike Bukkit, where it becomes the inventory's
 * holder.
 */
public final class Bukkit {
	static Server server;

	public static Server getServer() {
		return server;
	}

	public static BukkitScheduler getScheduler() {
		return server.getScheduler();
	}

	public static World getWorld(String name) {
		return server.worlds.get(name);
	}

	public static Collection<Player> getOnlinePlayers() {
		List<Player> online = new ArrayList<Player>();
		for (Player p : server.players.values()) {
			if (p.isOnline()) {
				online.add(p);
			}
		}
		return online;
	}

	/** Every player that has joined, the online ones as the same objects. */
	public static OfflinePlayer[] getOfflinePlayers() {
		return server.players.values().toArray(new OfflinePlayer[0]);
	}

	public static Inventory createInventory(Player owner, int size, String title) {
		return new Inventory(size, title, null);
	}

	public static Inventory createInventory(Player owner, InventoryType type) {
		return new Inventory(3, "Repairing", type);
	}
}
