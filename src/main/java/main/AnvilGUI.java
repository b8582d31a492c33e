package main;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * An anvil window in which the player types a name. Every click in it is cancelled and handed to
 * the handler with the clicked slot and the name shown on the clicked item. The handler decides
 * whether the window closes and whether this listener is unregistered; closing the window always
 * unregisters it.
 */
public class AnvilGUI implements Listener {
	
	public interface AnvilClickEventHandler {
		void onAnvilClick(AnvilClickEvent event);
	}
	
	public enum AnvilSlot {
		INPUT_LEFT(0), OUTPUT(2);
		
		private final int slot;
		
		AnvilSlot(int slot) {
			this.slot = slot;
		}
	}
	
	public class AnvilClickEvent {
		private final AnvilSlot slot;
		private final String name;
		private boolean close = true;
		private boolean destroy = true;
		
		public AnvilClickEvent(AnvilSlot slot, String name) {
			this.slot = slot;
			this.name = name;
		}
		
		/**
		 * Null when the click was on no anvil slot.
		 */
		public AnvilSlot getSlot() {
			return slot;
		}
		
		public String getName() {
			return name;
		}
		
		public void setWillClose(boolean close) {
			this.close = close;
		}
		
		public void setWillDestroy(boolean destroy) {
			this.destroy = destroy;
		}
	}
	
	private Player player;
	private AnvilClickEventHandler handler;
	private Inventory inv;
	
	public AnvilGUI(JavaPlugin plugin, Player player, AnvilClickEventHandler handler) {
		this.player = player;
		this.handler = handler;
		inv = Bukkit.createInventory(player, InventoryType.ANVIL);
		plugin.getServer().getPluginManager().registerEvents(this, plugin);
	}
	
	public void setSlot(AnvilSlot slot, ItemStack item) {
		inv.setItem(slot.slot, item);
	}
	
	public void open() {
		player.openInventory(inv);
	}
	
	@EventHandler
	public void onInventoryClick(InventoryClickEvent e) {
		if (e.getInventory() != inv) return;
		e.setCancelled(true);
		AnvilSlot slot = null;
		for (AnvilSlot s : AnvilSlot.values()) {
			if (s.slot == e.getRawSlot()) slot = s;
		}
		String name = "";
		ItemStack item = e.getCurrentItem();
		if (item != null && item.getItemMeta().getDisplayName() != null) {
			name = item.getItemMeta().getDisplayName();
		}
		AnvilClickEvent event = new AnvilClickEvent(slot, name);
		handler.onAnvilClick(event);
		if (event.close) player.closeInventory();
		if (event.destroy) destroy();
	}
	
	@EventHandler
	public void onInventoryClose(InventoryCloseEvent e) {
		if (e.getInventory() == inv) destroy();
	}
	
	public void destroy() {
		HandlerList.unregisterAll(this);
	}
}
