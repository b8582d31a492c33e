// Stand-in for Bukkit's Player: name, place, inventory, open window, op and permissions.
package org.bukkit.entity;

import java.util.HashMap;
import java.util.Map;

import org.bspfsystems.yamlconfiguration.configuration.ConfigurationSection;
import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class Player implements CommandSender, OfflinePlayer {
	private final String name;
	private final Inventory inventory = new Inventory(36, "container.inventory", null);
	private final Map<String, Boolean> granted = new HashMap<String, Boolean>();
	private Location location;
	private Inventory open;
	private boolean online, op;
	private int level;

	public Player(String name, Location location) {
		this.name = name;
		this.location = location;
	}

	public String getName() {
		return name;
	}

	@Override
	public boolean isOnline() {
		return online;
	}

	public void setOnline(boolean online) {
		this.online = online;
	}

	public void setOp(boolean op) {
		this.op = op;
	}

	public void setPermission(String node, boolean value) {
		granted.put(node, value);
	}

	/**
	 * A grant, else plugin.yml's defaults (true, false, op, notop) with their children; a
	 * permission that plugin.yml doesn't name is an op's.
	 */
	public boolean hasPermission(String node) {
		Map<String, Boolean> held = new HashMap<String, Boolean>();
		ConfigurationSection declared = Bukkit.getServer().permissions;
		for (String permission : declared.getKeys(false)) {
			String value = declared.getString(permission + "/default", "op");
			if (value.equals("true") || value.equals(op ? "op" : "notop")) {
				hold(held, permission, true);
			}
		}
		for (Map.Entry<String, Boolean> grant : granted.entrySet()) {
			hold(held, grant.getKey(), grant.getValue());
		}
		Boolean value = held.get(node);
		return value != null ? value : op && !declared.contains(node);
	}

	private void hold(Map<String, Boolean> held, String permission, boolean value) {
		held.put(permission, value);
		ConfigurationSection children = Bukkit.getServer().permissions.getConfigurationSection(permission + "/children");
		if (children != null) {
			for (String child : children.getKeys(false)) {
				hold(held, child, children.getBoolean(child) == value);
			}
		}
	}

	@Override
	public void sendMessage(String message) {
		// Prints to standard output, whereas Bukkit sends the text to the player's chat.
		System.out.println("[" + name + "] " + message);
	}

	public Location getLocation() {
		return location;
	}

	public World getWorld() {
		return location.getWorld();
	}

	/**
	 * Always moves the player and returns true; Bukkit fires a PlayerTeleportEvent, which can
	 * cancel the move.
	 */
	public boolean teleport(Location to) {
		location = to;
		return true;
	}

	public boolean teleport(Player target) {
		return teleport(target.getLocation());
	}

	public Inventory getInventory() {
		return inventory;
	}

	/** The item in slot 0, the held one. */
	public ItemStack getItemInHand() {
		// Always slot 0; Bukkit gives the item in the selected hotbar slot.
		ItemStack item = inventory.getItem(0);
		return item != null ? item : new ItemStack(Material.AIR);
	}

	/** The open window, null when none is. */
	public Inventory getOpenInventory() {
		// Bukkit never returns null here, but a view of the player's own inventory.
		return open;
	}

	public void openInventory(Inventory inventory) {
		closeInventory();
		open = inventory;
	}

	public void closeInventory() {
		if (open != null) {
			Bukkit.getServer().getPluginManager().callEvent(new InventoryCloseEvent(this, open));
			open = null;
		}
	}

	public void giveExpLevels(int levels) {
		level += levels;
	}
}
