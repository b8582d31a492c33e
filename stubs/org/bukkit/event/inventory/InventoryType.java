// Stand-in for Bukkit's InventoryType: the kind of window an inventory opens as.
package org.bukkit.event.inventory;

public enum InventoryType {
	ANVIL
}
