// Stand-in for Bukkit's InventoryCloseEvent.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;

/**
 * Unlike Bukkit's, this event can be flagged cancelled.
 */
public class InventoryCloseEvent extends Event {
	private final Inventory inventory;

	public InventoryCloseEvent(Player player, Inventory inventory) {
		super(player);
		this.inventory = inventory;
	}

	public Inventory getInventory() {
		return inventory;
	}
}
