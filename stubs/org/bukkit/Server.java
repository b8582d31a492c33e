// Stand-in for a CraftBukkit 1.8.8 server: loads the plug-in named by plugin.yml, runs 20 ticks a
// second and takes one console action a line from standard input (README.md lists them).
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.bspfsystems.yamlconfiguration.configuration.ConfigurationSection;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * Bukkit's Server is an interface that the server software implements; this class also runs
 * console actions, fires events itself and drives the tick loop.
 */
public class Server {
	/** The server's folder: the plug-in keeps its data in plugins/NAME below it. */
	public final File folder;
	/** The permissions that plugin.yml declares. */
	public final ConfigurationSection permissions;
	final Map<String, World> worlds = new HashMap<String, World>();
	final Map<String, Player> players = new LinkedHashMap<String, Player>();
	private final Map<String, Command> commands = new HashMap<String, Command>();
	private final PluginManager pluginManager = new PluginManager();
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final JavaPlugin plugin;
	private final CommandSender console = new CommandSender() {
		@Override
		public void sendMessage(String message) {
			System.out.println(message);
		}
	};

	/** Starts the server in folder: loads the plug-in and enables it. */
	public Server(File folder) throws ReflectiveOperationException {
		this.folder = folder;
		Bukkit.server = this;
		for (String name : Arrays.asList("world", "world_nether", "world_the_end")) {
			worlds.put(name, new World(name));
		}
		PluginDescriptionFile description = new PluginDescriptionFile();
		permissions = description.yaml.getConfigurationSection("permissions");
		ConfigurationSection declared = description.yaml.getConfigurationSection("commands");
		for (String name : declared.getKeys(false)) {
			commands.put(name.toLowerCase(), new Command(name, declared.getString(name + "/usage", "/" + name)));
		}
		plugin = (JavaPlugin) Class.forName(description.yaml.getString("main")).newInstance();
		plugin.onEnable();
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public Command getCommand(String name) {
		return commands.get(name.toLowerCase());
	}

	/** The online player of that name, in any case; null when there is none. */
	public Player getPlayer(String name) {
		// Only an exact name matches, in any case; Bukkit's getPlayer also accepts a name prefix.
		Player p = players.get(name.toLowerCase());
		return p != null && p.isOnline() ? p : null;
	}

	private Player online(String name) {
		Player p = getPlayer(name);
		if (p == null) {
			throw new IllegalArgumentException(name + " is not online.");
		}
		return p;
	}

	/** Runs one console line; false once the line stops the server. */
	public boolean console(String line) {
		String[] w = line.trim().split(" +");
		try {
			if (w[0].startsWith("/")) {
				dispatch(console, w, 0);
			} else if (w.length > 1 && w[1].startsWith("/")) {
				dispatch(online(w[0]), w, 1);
			} else if (w[0].equals("join")) {
				Player p = players.get(w[1].toLowerCase());
				if (p == null) {
					p = new CraftPlayer(w[1], new Location(worlds.get("world"), 0, 64, 0, 0, 0));
					players.put(w[1].toLowerCase(), p);
				}
				p.setOnline(true);
				System.out.println(p.getName() + " joined the game.");
				pluginManager.callEvent(new PlayerJoinEvent(p));
			} else if (w[0].equals("quit")) {
				Player p = online(w[1]);
				// No PlayerQuitEvent is fired here, unlike Bukkit.
				p.closeInventory();
				p.setOnline(false);
				System.out.println(p.getName() + " left the game.");
			} else if (w[0].equals("op")) {
				online(w[1]).setOp(true);
			} else if (w[0].equals("perm")) {
				online(w[1]).setPermission(w[2], w.length < 4 || Boolean.parseBoolean(w[3]));
			} else if (w[0].equals("tp")) {
				online(w[1]).teleport(new Location(worlds.get(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4]), Double.parseDouble(w[5]), 0, 0));
			} else if (w[0].equals("move")) {
				move(online(w[1]), Double.parseDouble(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4]));
			} else if (w[0].equals("where")) {
				System.out.println(w[1] + " stands in " + online(w[1]).getLocation());
			} else if (w[0].equals("rightclick")) {
				pluginManager.callEvent(new PlayerInteractEvent(online(w[1]), Action.RIGHT_CLICK_AIR));
			} else if (w[0].equals("click")) {
				click(online(w[1]), Integer.parseInt(w[2]), w.length < 4 || !w[3].equals("right"));
			} else if (w[0].equals("rename")) {
				Inventory anvil = online(w[1]).getOpenInventory();
				if (anvil == null || anvil.type != InventoryType.ANVIL || anvil.getItem(0) == null) {
					throw new IllegalArgumentException(w[1] + " has no item in an open anvil.");
				}
				String[] text = line.trim().split(" +", 3);
				ItemStack result = anvil.getItem(0).clone();
				ItemMeta meta = result.getItemMeta();
				meta.setDisplayName(text.length > 2 ? text[2] : "");
				result.setItemMeta(meta);
				anvil.setItem(2, text.length > 2 ? result : null);
			} else if (w[0].equals("close")) {
				online(w[1]).closeInventory();
			} else if (w[0].equals("drop")) {
				Player p = online(w[1]);
				ItemStack held = p.getInventory().getItem(0);
				if (held == null) {
					System.out.println(w[1] + " holds nothing.");
				} else if (pluginManager.callEvent(new PlayerDropItemEvent(p, new Item(held))).isCancelled()) {
					System.out.println(w[1] + " could not drop " + held + ".");
				} else {
					p.getInventory().setItem(0, null);
					System.out.println(w[1] + " dropped " + held + ".");
				}
			} else if (w[0].equals("die")) {
				Player p = online(w[1]);
				List<ItemStack> drops = new ArrayList<ItemStack>();
				for (int slot = 0; slot < 36; slot++) {
					if (p.getInventory().getItem(slot) != null) {
						drops.add(p.getInventory().getItem(slot));
						p.getInventory().setItem(slot, null);
					}
				}
				pluginManager.callEvent(new PlayerDeathEvent(p, drops));
				System.out.println(w[1] + " died and dropped " + drops + ".");
			} else if (w[0].equals("respawn")) {
				Player p = online(w[1]);
				// The default respawn point is 0 64 0 in the world the player died in; Bukkit uses
				// a bed or the main world's spawn.
				PlayerRespawnEvent event = new PlayerRespawnEvent(p, new Location(p.getWorld(), 0, 64, 0, 0, 0));
				p.teleport(pluginManager.callEvent(event).getRespawnLocation());
				System.out.println(w[1] + " respawned in " + p.getLocation());
			} else if (w[0].equals("inv")) {
				Player p = online(w[1]);
				System.out.print(p.getOpenInventory() != null ? p.getOpenInventory() : p.getInventory());
			} else if (w[0].equals("stop")) {
				// The plug-in is disabled by calling onDisable directly; Bukkit's plug-in manager
				// also unregisters its listeners and cancels its tasks.
				plugin.onDisable();
				return false;
			} else {
				System.out.println("Unknown action: " + line);
			}
		} catch (ArrayIndexOutOfBoundsException e) {
			System.out.println("Missing words or no such slot: " + line);
		} catch (IllegalArgumentException e) {
			System.out.println(e.getMessage());
		}
		return true;
	}

	private void dispatch(CommandSender sender, String[] w, int at) {
		String label = w[at].substring(1);
		Command command = getCommand(label);
		if (command == null) {
			sender.sendMessage("Unknown command. Type \"/help\" for help.");
		} else {
			command.execute(sender, label, Arrays.copyOfRange(w, at + 1, w.length));
		}
	}

	/** Walks p in steps of at most one block; each step's event fires before p leaves its start. */
	private void move(Player p, double x, double y, double z) {
		Location from = p.getLocation();
		double dx = x - from.getX(), dy = y - from.getY(), dz = z - from.getZ();
		int steps = (int) Math.ceil(Math.sqrt(dx * dx + dy * dy + dz * dz));
		for (int i = 1; i <= steps; i++) {
			// A cancelled move just ends the walk where it is; Bukkit instead puts the player back
			// at the event's from location.
			if (pluginManager.callEvent(new PlayerMoveEvent(p)).isCancelled()) {
				return;
			}
			p.teleport(new Location(from.getWorld(), from.getX() + dx * i / steps, from.getY() + dy * i / steps, from.getZ() + dz * i / steps, from.getYaw(), from.getPitch()));
		}
	}

	/** A click on a slot of the open inventory, else of the player's own. */
	private void click(Player p, int slot, boolean left) {
		Inventory inventory = p.getOpenInventory() != null ? p.getOpenInventory() : p.getInventory();
		ItemStack item = inventory.getItem(slot);
		InventoryAction action = item == null ? InventoryAction.NOTHING : left ? InventoryAction.PICKUP_ALL : InventoryAction.PICKUP_HALF;
		if (pluginManager.callEvent(new InventoryClickEvent(p, inventory, slot, action)).isCancelled()) {
			System.out.println("The click was cancelled.");
		} else if (item != null) {
			// A pick-up here only empties the slot, taking the whole stack even on a right click;
			// Bukkit moves the stack, or half of it, to the cursor.
			inventory.setItem(slot, null);
			System.out.println(p.getName() + " took " + item + " out of slot " + slot + ".");
		}
	}

	public void tick() {
		scheduler.tick();
	}

	public static void main(String[] args) throws Exception {
		System.setProperty("java.util.logging.SimpleFormatter.format", "[%4$s] %5$s%6$s%n");
		Server server = new Server(new File("run"));
		final BlockingQueue<String> lines = new LinkedBlockingQueue<String>();
		Thread reader = new Thread() {
			@Override
			public void run() {
				try {
					BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
					for (String line; (line = in.readLine()) != null;) {
						lines.add(line);
					}
				} catch (java.io.IOException e) {
					e.printStackTrace();
				}
				lines.add("stop");
			}
		};
		reader.setDaemon(true);
		reader.start();
		while (true) {
			long next = System.currentTimeMillis() + 50;
			server.tick();
			for (String line; (line = lines.poll()) != null;) {
				if (!line.trim().isEmpty() && !server.console(line)) {
					System.exit(0);
				}
			}
			Thread.sleep(Math.max(0, next - System.currentTimeMillis()));
		}
	}
}
