// Stand-in for Bukkit's ItemMeta: display name, lore, enchantments and flags, compared by value.
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;

public class ItemMeta implements Cloneable {
	private String displayName;
	private List<String> lore = new ArrayList<String>();
	private Map<Enchantment, Integer> enchants = new HashMap<Enchantment, Integer>();
	private Set<ItemFlag> flags = new HashSet<ItemFlag>();

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	/**
	 * A null list throws here, whereas Bukkit takes null to clear the lore.
	 */
	public void setLore(List<String> lore) {
		this.lore = new ArrayList<String>(lore);
	}

	public void addEnchant(Enchantment enchantment, int level, boolean ignoreLevelRestriction) {
		// The restriction flag is ignored and any level kept; Bukkit refuses a level above the
		// maximum unless the flag is true.
		enchants.put(enchantment, level);
	}

	public void addItemFlags(ItemFlag... itemFlags) {
		flags.addAll(Arrays.asList(itemFlags));
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof ItemMeta)) {
			return false;
		}
		ItemMeta meta = (ItemMeta) other;
		return Objects.equals(displayName, meta.displayName) && lore.equals(meta.lore) && enchants.equals(meta.enchants) && flags.equals(meta.flags);
	}

	@Override
	public ItemMeta clone() {
		try {
			ItemMeta copy = (ItemMeta) super.clone();
			copy.lore = new ArrayList<String>(lore);
			copy.enchants = new HashMap<Enchantment, Integer>(enchants);
			copy.flags = new HashSet<ItemFlag>(flags);
			return copy;
		} catch (CloneNotSupportedException e) {
			throw new AssertionError(e);
		}
	}

	@Override
	public String toString() {
		return (displayName == null ? "" : " \"" + displayName + "\"") + (lore.isEmpty() ? "" : " " + lore) + (enchants.isEmpty() ? "" : " " + enchants) + (flags.isEmpty() ? "" : " " + flags);
	}
}
