// Stand-in for Bukkit's enchantments: the one the teleporter item carries.
package org.bukkit.enchantments;

public enum Enchantment {
	ARROW_INFINITE
}
