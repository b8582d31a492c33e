// Stand-in for Bukkit's InventoryClickEvent: a click on a slot of the open (or own) inventory.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends Event {
	private final Inventory inventory;
	private final int slot;
	private final ItemStack current;
	private final InventoryAction action;

	public InventoryClickEvent(Player who, Inventory inventory, int slot, InventoryAction action) {
		super(who);
		this.inventory = inventory;
		this.slot = slot;
		this.current = inventory.getItem(slot);
		this.action = action;
	}

	public Player getWhoClicked() {
		return getPlayer();
	}

	public Inventory getInventory() {
		return inventory;
	}

	public int getRawSlot() {
		return slot;
	}

	/** The clicked item, null for an empty slot. */
	public ItemStack getCurrentItem() {
		return current;
	}

	public InventoryAction getAction() {
		return action;
	}
}
