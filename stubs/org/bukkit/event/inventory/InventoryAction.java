// Stand-in for Bukkit's InventoryAction: what a click does.
package org.bukkit.event.inventory;

public enum InventoryAction {
	NOTHING, PICKUP_ALL, PICKUP_HALF
}
