// Stand-in for Bukkit's Inventory: titled slots that hold copies of the items put in them.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.event.inventory.InventoryType;

public class Inventory {
	/** ANVIL for an anvil, whose slot 2 shows slot 0 renamed; null for any other kind. */
	public final InventoryType type;
	private final ItemStack[] items;
	private final String title;

	public Inventory(int size, String title, InventoryType type) {
		this.items = new ItemStack[size];
		this.title = title;
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	/** The item in slot, null when it is empty. */
	public ItemStack getItem(int slot) {
		return items[slot];
	}

	public void setItem(int slot, ItemStack item) {
		items[slot] = item == null || item.getType() == Material.AIR ? null : item.clone();
	}

	/** Puts the item into the first empty slot, if there is one. */
	public void addItem(ItemStack item) {
		int slot = firstEmpty();
		if (slot >= 0) {
			setItem(slot, item);
		}
	}

	public int firstEmpty() {
		for (int slot = 0; slot < items.length; slot++) {
			if (items[slot] == null) {
				return slot;
			}
		}
		return -1;
	}

	/** Whether the items similar to item add up to at least amount. */
	public boolean containsAtLeast(ItemStack item, int amount) {
		int held = 0;
		for (ItemStack stack : items) {
			if (item.isSimilar(stack)) {
				held += stack.getAmount();
			}
		}
		return held >= amount;
	}

	/** Empties every slot whose item equals item, amount included. */
	public void remove(ItemStack item) {
		for (int slot = 0; slot < items.length; slot++) {
			if (item.equals(items[slot])) {
				items[slot] = null;
			}
		}
	}

	@Override
	public String toString() {
		StringBuilder text = new StringBuilder(title + " (" + items.length + " slots)\n");
		for (int slot = 0; slot < items.length; slot++) {
			if (items[slot] != null) {
				text.append("  ").append(slot).append(": ").append(items[slot]).append('\n');
			}
		}
		return text.toString();
	}
}
