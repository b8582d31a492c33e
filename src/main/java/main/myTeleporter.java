/*
 * Bukkit plugin that wires teleport commands for warps, homes, spawn and player-to-player moves,
 * keeps a marked compass in each permitted player's inventory and opens a chest menu from it.
 * onEnable loads config defaults, registers this class as event listener and the command
 * executors, builds the compass template and starts a repeating task that hands out or takes back
 * that compass by the myTeleporter.gui permission. Right-clicking the compass calls loadInventory,
 * which lays out warp maps, home saddles and anvils. onInventoryClick recognizes the menu by its
 * title and dispatches clicks to static methods of the command classes or to an anvil naming
 * dialog. onPlayerMove reads the static pLoc and taskIDs maps of CommandWarp, CommandSpawn and
 * CommandHome to cancel pending delayed teleports.
 */
package main;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.logging.Logger;

import net.minecraft.server.v1_8_R3.IChatBaseComponent;
import net.minecraft.server.v1_8_R3.PacketPlayOutChat;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class myTeleporter extends JavaPlugin implements Listener{
	/**
	 * Set in onEnable and read through getInstance, so it is null until the plugin has been
	 * enabled.
	 */
	static myTeleporter instance;
	/**
	 * Shared template that every check here compares with equals() or isSimilar(). equals()
	 * includes the amount, so the template must be back at amount 1 after any temporary change.
	 * Until onEnable sets its meta, it is a plain compass.
	 */
	public ItemStack myTeleporterItem = new ItemStack(Material.COMPASS);
	/**
	 * Read from the plugin description. In DARK_GREEN it is the menu title, which onInventoryClick
	 * compares ignoring case to detect clicks in the menu.
	 */
	public String pluginName = getDescription().getName();
	/**
	 * Anvil label used both when placing the anvil in loadInventory and when recognizing it in
	 * onInventoryClick. Both sides prefix BOLD+GOLD, so the text only has to change here.
	 */
	String newWarpAnvil = "SET a new WARP";
	String newHomeAnvil = "SET a new HOME";
	
	Logger log = Logger.getLogger("Minecraft");
	
	public void onEnable(){
		instance = this;
		// An IOException from starting Metrics is swallowed, so enabling goes on without it.
		try{new Metrics(this).start();} catch (IOException e){}		

		// Runs before listeners and commands are registered, so the defaults exist by the time any
		// handler reads the config.
		loadConfig();
		this.getServer().getPluginManager().registerEvents(this, this);
				
		// getCommand returns null for a name missing from plugin.yml, and setExecutor would then
		// throw here.
		this.getCommand("setwarp").setExecutor(new CommandSetwarp(this));
		this.getCommand("warp").setExecutor(new CommandWarp(this));
		this.getCommand("delwarp").setExecutor(new CommandDelwarp(this));
		this.getCommand("warplist").setExecutor(new CommandWarplist(this));
		this.getCommand("setspawn").setExecutor(new CommandSetspawn(this));
		this.getCommand("spawn").setExecutor(new CommandSpawn(this));
		this.getCommand("sethome").setExecutor(new CommandSethome(this));
		this.getCommand("home").setExecutor(new CommandHome(this));
		this.getCommand("homelist").setExecutor(new CommandHomelist(this));
		this.getCommand("delhome").setExecutor(new CommandDelhome(this));
		this.getCommand("myTeleporter").setExecutor(new CommandmyTeleporterReload(this));
		this.getCommand("teleport").setExecutor(new CommandTeleport(this));
		this.getCommand("teleportall").setExecutor(new CommandTeleportAll(this));
		this.getCommand("teleportto").setExecutor(new CommandTeleportTo(this));
			
		
		// The display name and the hidden enchantment make the template differ from an ordinary
		// compass under equals() and isSimilar(), so plain compasses are never removed or
		// protected.
		ItemMeta meta = myTeleporterItem.getItemMeta();
		meta.setDisplayName(ChatColor.DARK_GREEN+"myTeleporter");
		meta.addEnchant(Enchantment.ARROW_INFINITE, 1, true);
		meta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
		myTeleporterItem.setItemMeta(meta);
		myTeleporterItem.setAmount(1);
		
		// Every 5 seconds: keep one teleporter item in slot 0 for players allowed to use the GUI, remove it from others
		BukkitScheduler scheduler = Bukkit.getServer().getScheduler();
		// First run is immediate (delay 0), then the task repeats every 100 ticks on the main
		// thread.
		scheduler.scheduleSyncRepeatingTask(this, new Runnable(){
			@Override
			public void run(){
			Iterator<? extends Player> iter = Bukkit.getOnlinePlayers().iterator();
			Player p = null;
			Inventory inv = null;
			ItemStack item;
			while (iter.hasNext()) {
				p = iter.next();
				inv = p.getInventory();
				// Stays AIR when slot 0 is empty, so addItem below has nothing real to move.
				item = new ItemStack(Material.AIR);
				// Duplicate teleporters are removed by matching the amount of the teleporter stack
				// in slot 0, or single teleporters when slot 0 holds none. The shared template is
				// then reset to 1, because the other equals() checks compare amount as well.
				if (inv.containsAtLeast(myTeleporterItem,2)){
					myTeleporterItem.setAmount(myTeleporterItem.isSimilar(inv.getItem(0))?inv.getItem(0).getAmount():1);
					// Example: slot 0 holds 2 teleporters and slot 5 holds 1. The count of 3
					// passes, the template becomes amount 2, and only the slot-0 stack is removed.
					// The single in slot 5 then satisfies the check below and is kept.
					inv.remove(myTeleporterItem);
					myTeleporterItem.setAmount(1);
				}
				if (!inv.containsAtLeast(myTeleporterItem,1)){
					// A full inventory gets the teleporter on a later run, once a slot is free.
					if (p.hasPermission("myTeleporter.gui")&&inv.firstEmpty()!=-1){
						// A free slot exists here. If slot 0 is occupied, its item is kept aside,
						// the compass takes slot 0 and the old item goes to the first free slot.
						// For example, a sword in slot 0 ends up in the first empty slot.
						if(inv.firstEmpty()!=0){
							item = inv.getItem(0);
						}
						inv.setItem(0,myTeleporterItem);
						inv.addItem(item);
					}
				}
				// Runs after the hand-out step, so it undoes that step at once for a player who
				// loses the permission.
				if (inv.containsAtLeast(myTeleporterItem,1)&&!p.hasPermission("myTeleporter.gui")){
					inv.remove(myTeleporterItem);
				}
				}
			}
			},0,100);
	    log.info("[" + getDescription().getName() + "] v" + getDescription().getVersion() + " by PluginAuthor enabled.");
        
	}
	public static myTeleporter getInstance() {
		return instance;
    }
	
	public void onDisable(){
	    log.info("[" + getDescription().getName() + "] v" + getDescription().getVersion() + " by PluginAuthor disabled.");
	}
		
	/**
	 * addDefault together with copyDefaults(true) makes missing keys appear in the saved file
	 * while keeping any values already set. The optional pruning of homes runs afterwards, on the
	 * merged values.
	 */
	public void loadConfig(){
	    FileConfiguration cfg = this.getConfig();
	    cfg.addDefault("Spawn.Spawn-Delay",0);
	    cfg.addDefault("Spawn.Spawn-Cooldown", 30);
	    cfg.addDefault("Warp.Warp-Delay",0);
	    cfg.addDefault("Warp.Warp-Cooldown", 30);
	    cfg.addDefault("Warp.Location-in-Lore", true);
	    cfg.addDefault("Home.Home-Delay",0);
	    cfg.addDefault("Home.Home-Cooldown", 30);
	    cfg.addDefault("Home.Location-in-Lore", true);
	    cfg.addDefault("Home.Maximum-Allowed-Homes-per-player", 3);
	    cfg.addDefault("Home.Automatically-Delete-Excess-Homes", false);
	    cfg.addDefault("Teleportation.Cancel-Teleportation-On-Player-Move",true);
	    
	    cfg.options().copyDefaults(true);
		
	    if(cfg.getBoolean("Home.Automatically-Delete-Excess-Homes")&&cfg.isConfigurationSection("homes")){
		    int maxhomes = cfg.getInt("Home.Maximum-Allowed-Homes-per-player");
		    // A negative limit turns pruning off, and a limit of 0 deletes every home.
		    if(maxhomes>-1){
		    Set<String> playerhomes = null, einzel = cfg.getConfigurationSection("homes").getKeys(false);
		    Object[] playerhome = null, gesamt = einzel.toArray();
		    int excess=0;
		    // Example: limit 3 and a player with 5 homes gives excess 2. j=2 deletes key index 1
		    // and j=1 deletes key index 0, so the last 3 keys in getKeys order survive. With fewer
		    // homes than the limit, excess is negative and the loop is skipped.
		    for(int i = 0;i<gesamt.length;i++){
		    	playerhomes = cfg.getConfigurationSection("homes."+gesamt[i]).getKeys(false);
		    	playerhome = playerhomes.toArray();
		    	excess = playerhome.length-maxhomes;
		    	for(int j=excess;j>0;j--){
		    		cfg.set("homes."+gesamt[i]+"."+playerhome[j-1], null);
		    	}
		    }
		    
	    }
	}
	    // Writes the added defaults and any pruned homes to disk.
	    saveConfig();		
	}
	
	public void reloadPlugin(){	
		FileConfiguration cfg = this.getConfig();
	    cfg.set("Spawn.Spawn-Delay",cfg.getInt("Spawn.Spawn-Delay"));
	    cfg.set("Spawn.Spawn-Cooldown",cfg.getInt("Spawn.Spawn-Cooldown"));
	    
	    cfg.set("Warp.Warp-Delay",cfg.getInt("Warp.Warp-Delay"));
	    cfg.set("Warp.Warp-Cooldown",cfg.getInt("Warp.Warp-Cooldown"));
	    cfg.set("Warp.Location-in-Lore",cfg.getBoolean("Warp.Location-in-Lore"));
	    
	    cfg.set("Home.Home-Delay",cfg.getInt("Home.Home-Delay"));
	    cfg.set("Home.Home-Cooldown",cfg.getInt("Home.Home-Cooldown"));
	    cfg.set("Home.Location-in-Lore",cfg.getBoolean("Home.Location-in-Lore"));
	    cfg.set("Home.Maximum-Allowed-Homes-per-player",cfg.getInt("Home.Maximum-Allowed-Homes-per-player"));
	    cfg.set("Home.Automatically-Delete-Excess-Homes",cfg.getBoolean("Home.Automatically-Delete-Excess-Homes"));
	    
	    cfg.set("Teleportation.Cancel-Teleportation-On-Player-Move", cfg.getBoolean("Teleportation.Cancel-Teleportation-On-Player-Move"));
	    
		// reloadConfig re-reads the file from disk. loadConfig then applies the defaults again,
		// prunes homes and saves.
		reloadConfig();
		loadConfig();
	 }
	
	@EventHandler(priority=EventPriority.NORMAL)
	public void onPlayerRespawn(PlayerRespawnEvent e){
		Player p = e.getPlayer();
		FileConfiguration cfg = this.getConfig();
		// Uses the stored spawn of the world the player is in when respawning. Without one, the
		// server's own respawn location stays.
		if(cfg.contains("spawns."+p.getWorld().getName())){
			// Reads spawns.<world>.x/y/z/yaw/pitch for the world the player died in and casts yaw
			// and pitch to float for Location.
			e.setRespawnLocation(new Location(e.getPlayer().getWorld(),cfg.getDouble("spawns."+p.getWorld().getName()+".x"),cfg.getDouble("spawns."+p.getWorld().getName()+".y"),cfg.getDouble("spawns."+p.getWorld().getName()+".z"),(float)cfg.getDouble("spawns."+p.getWorld().getName()+".yaw"),(float)cfg.getDouble("spawns."+p.getWorld().getName()+".pitch")));
		}
		Inventory inv = e.getPlayer().getInventory(); ItemStack item = new ItemStack(Material.AIR);
		// Given without a permission check. The repeating task removes it again within 5 seconds
		// from players who lack myTeleporter.gui. A full inventory gets it from that task later.
		if (!inv.containsAtLeast(myTeleporterItem,1)&&inv.firstEmpty()!=-1){
				if(inv.firstEmpty()!=0){
					item = inv.getItem(0);
				}
				inv.setItem(0,myTeleporterItem);
				inv.addItem(item);
			}
	}
	@EventHandler(priority=EventPriority.NORMAL)
	public void onPlayerJoin(final PlayerJoinEvent e){
		Player p = e.getPlayer();
		FileConfiguration cfg = this.getConfig();
		// A singlehome player keeps only the home named "home", and every other home is deleted on
		// join. Multihome takes precedence when a player holds both permissions.
		if (p.hasPermission("myTeleporter.singlehome")&&!p.hasPermission("myTeleporter.multihome")){
			if(cfg.contains("homes."+p.getName())){
				Set<String> homeset = cfg.getConfigurationSection("homes."+p.getName()).getKeys(false);
			    Iterator<String> homeiter = homeset.iterator();
			    	String home = "";
			    	
				while (homeiter.hasNext()){
					home = homeiter.next();
					if (!home.equals("home")){
						cfg.set("homes."+p.getName()+"."+home,null);
					}
				}
			// Saves only when the player has a home section, so joins with nothing to delete do
			// not write the file.
			saveConfig();	
				
				}		
			}
	}
	@EventHandler(priority=EventPriority.NORMAL)
	public void onPlayerDropItem(PlayerDropItemEvent e){
		// Cancelling leaves the compass in the inventory. Players without the GUI permission can
		// drop it, and the repeating task would remove it from them anyway.
		if(e.getItemDrop().getItemStack().equals(myTeleporterItem)&&e.getPlayer().hasPermission("myTeleporter.gui")){
			e.setCancelled(true);
		}
	}
	@EventHandler(priority=EventPriority.NORMAL)
	public void onPlayerDeath(PlayerDeathEvent e){
		// List.remove(Object) drops only the first drop equal to the template. The respawn handler
		// then gives a fresh one.
		e.getDrops().remove(myTeleporterItem);
	}

	@EventHandler(priority=EventPriority.NORMAL)
	public void onPlayerMove(PlayerMoveEvent e){
		FileConfiguration cfg = this.getConfig();
		// Checked on every move event, so changing the setting takes effect without a restart.
		if (cfg.getBoolean("Teleportation.Cancel-Teleportation-On-Player-Move")){
			Player p = e.getPlayer();
			BukkitScheduler scheduler = getServer().getScheduler();
			Location loc = p.getLocation(), storedloc;
			double storedx,storedy,storedz,locx = loc.getX(), locy = loc.getY(), locz = loc.getZ();
			
			// Each of the three blocks has the same shape. pLoc holds the player's location when
			// the delayed teleport was requested, and taskIDs holds the scheduled task. Only x, y
			// and z are compared, exactly, so turning the head never cancels but any shift in
			// position does. isQueued keeps stale entries from firing after the teleport has
			// already run.
			if(CommandWarp.pLoc.containsKey(p.getName())){
				storedloc = CommandWarp.pLoc.get(p.getName());
				storedx = storedloc.getX();
				storedy = storedloc.getY();
				storedz = storedloc.getZ();
				if(((locx!=storedx)||(locy!=storedy)||(locz!=storedz))&&scheduler.isQueued(CommandWarp.taskIDs.get(p.getName()))&&CommandWarp.taskIDs.containsKey(p.getName())){
					// Cancels the task, then removes the player's entries from all three maps of
					// that command class, so a new request starts from a clean state.
					scheduler.cancelTask(CommandWarp.taskIDs.get(p.getName()));
					CommandWarp.taskIDs.remove(p.getName());
					CommandWarp.pLoc.remove(p.getName());
					CommandWarp.cd.remove(p.getName());
					p.sendMessage("§cYou moved! Teleportation cancelled.");
				}
		}
			if(CommandSpawn.pLoc.containsKey(p.getName())){
				storedloc = CommandSpawn.pLoc.get(p.getName());
				storedx = storedloc.getX();
				storedy = storedloc.getY();
				storedz = storedloc.getZ();
				if(((locx!=storedx)||(locy!=storedy)||(locz!=storedz))&&scheduler.isQueued(CommandSpawn.taskIDs.get(p.getName()))&&CommandSpawn.taskIDs.containsKey(p.getName())){
				scheduler.cancelTask(CommandSpawn.taskIDs.get(p.getName()));
				CommandSpawn.taskIDs.remove(p.getName());
				CommandSpawn.pLoc.remove(p.getName());
				CommandSpawn.cd.remove(p.getName());
				p.sendMessage("§cYou moved! Teleportation cancelled.");
				}
			}
			if(CommandHome.pLoc.containsKey(p.getName())){
				storedloc = CommandHome.pLoc.get(p.getName());
				storedx = storedloc.getX();
				storedy = storedloc.getY();
				storedz = storedloc.getZ();
			if(((locx!=storedx)||(locy!=storedy)||(locz!=storedz))&&scheduler.isQueued(CommandHome.taskIDs.get(p.getName()))&&CommandHome.taskIDs.containsKey(p.getName())){
				scheduler.cancelTask(CommandHome.taskIDs.get(p.getName()));
				CommandHome.taskIDs.remove(p.getName());
				CommandHome.pLoc.remove(p.getName());
				CommandHome.cd.remove(p.getName());
				p.sendMessage("§cYou moved! Teleportation cancelled.");
				}
			}
		}
	}
	
	@EventHandler(priority=EventPriority.NORMAL)
	public void onPlayerInteract(PlayerInteractEvent e){
	    // Left clicks and physical actions return at once, so only a right click opens the menu.
	    if(!(e.getAction().equals(Action.RIGHT_CLICK_AIR)||e.getAction().equals(Action.RIGHT_CLICK_BLOCK)))return;
		Player p = e.getPlayer();
		// equals() means only a single compass that matches the template opens the menu.
		// Cancelling stops the click from also acting on a block.
		if(p.getItemInHand().equals(myTeleporterItem)&&p.hasPermission("myTeleporter.gui")){
			e.setCancelled(true);
			loadInventory(p);
		}
	}
	@EventHandler(priority=EventPriority.NORMAL)
	public void onInventoryClick(final InventoryClickEvent e) {
		ItemStack stack = new ItemStack(Material.AIR);
		// getCurrentItem can be null, for example when clicking outside a window. The resulting
		// exception is swallowed so the menu check below still runs.
		try{stack = e.getCurrentItem();
		if(stack.equals(myTeleporterItem)&&e.getWhoClicked().hasPermission("myTeleporter.gui")){
			e.setCancelled(true);
		}
		}catch(Exception e1){}
		// Every click inside the menu is cancelled, so no icon can be taken out of it.
		if (e.getInventory().getTitle().equalsIgnoreCase(ChatColor.DARK_GREEN+pluginName)) {
			e.setCancelled(true);
			final Player p = (Player) e.getWhoClicked();
			Material mat = Material.AIR;
			InventoryAction action = InventoryAction.NOTHING;
			String name = null;
			try{
				mat = e.getCurrentItem().getType();
				action = e.getAction();
				String fullname = e.getCurrentItem().getItemMeta().getDisplayName();
				// "Warp: base" gives "base". A label without a colon gives indexOf -1, and the
				// whole label is kept. A null item leaves mat as AIR, so no branch below matches.
				name = fullname.substring(fullname.indexOf(":")+1).trim();
			}catch(NullPointerException e1){
			}
			// A left click (PICKUP_ALL) teleports to the entry. A right click (PICKUP_HALF)
			// deletes it and rebuilds the menu so the icon disappears.
			if ((mat.equals(Material.MAP)&&action.equals(InventoryAction.PICKUP_ALL))) {
				CommandWarp.WarpExecution(true,p,name);
			}
			if ((mat.equals(Material.MAP)&&action.equals(InventoryAction.PICKUP_HALF))) {
				CommandDelwarp.DelwarpExecution(true,p,name);
				loadInventory(p);
			}
			if ((mat.equals(Material.SADDLE)&&action.equals(InventoryAction.PICKUP_ALL))) {
				CommandHome.HomeExecution(true,p,name);
			}
			if ((mat.equals(Material.SADDLE)&&action.equals(InventoryAction.PICKUP_HALF))) {
				CommandDelhome.DelhomeExecution(true,p,name);
				loadInventory(p);
			}
			if(mat.equals(Material.ANVIL)){
			// The handler captures both the original click event e and the player p. It later
			// reads e to learn which anvil opened the dialog.
			final AnvilGUI gui = new AnvilGUI(this, p, new AnvilGUI.AnvilClickEventHandler() {
	            @Override
	             public void onAnvilClick(AnvilGUI.AnvilClickEvent event){
	              // Only a click on the output slot acts. Any other click keeps the anvil open.
	              if (event.getSlot() == AnvilGUI.AnvilSlot.OUTPUT) {
	            	if(!event.getName().equals("")){
	            		
	                    p.giveExpLevels(0);
	                    Boolean success = false;
	                	// The anvil's label decides whether the typed name becomes a warp or a
	                	// home.
	                	if(e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase(""+ChatColor.BOLD+ChatColor.GOLD + newWarpAnvil)){success = CommandSetwarp.SetwarpExecution(true, p, event.getName());}
	                	if(e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase(""+ChatColor.BOLD+ChatColor.GOLD + newHomeAnvil)){                		
		                	// Single-home players go through SinglehomeExecution, which takes no
		                	// typed name. Multihome wins when a player holds both permissions.
		                	if (p.hasPermission("myTeleporter.singlehome")&&!p.hasPermission("myTeleporter.multihome")){
		                		success = CommandSethome.SinglehomeExecution(true, p);
			                }
			                if (p.hasPermission("myTeleporter.multihome")){
			                	success = CommandSethome.MultihomeExecution(true, p, event.getName());
			                }
	                	}
	                	// After success the anvil closes and the menu is rebuilt on a later tick,
	                	// so the new entry shows. On failure the anvil stays open for another try.
	                	if(success){event.setWillClose(true); event.setWillDestroy(true);
	                	
	                	Bukkit.getScheduler().scheduleSyncDelayedTask(myTeleporter.getInstance(), new Runnable() {
	          	    	   @Override
	          	    	   public void run() {
	          	           loadInventory(p);
	          	   }
	          	   },0L);
	                	}
	                	else{event.setWillClose(false); event.setWillDestroy(false);}
	                }
                	else{
                	sendActionBar(p, ChatColor.RED+"Please set a valid name");
                	event.setWillClose(false); event.setWillDestroy(false);}
	              }
	              else{event.setWillClose(false); event.setWillDestroy(false);}
	               
	             }
			});
			// The name tag gives the left input something to rename. Its display name, "*Warp*" or
			// "*Home*", is the text shown at first.
			ItemStack nameTag = new ItemStack(Material.NAME_TAG);
			ItemMeta meta = nameTag.getItemMeta();
			if(e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase(""+ChatColor.BOLD+ChatColor.GOLD + newWarpAnvil)){meta.setDisplayName("*Warp*");}
        	if(e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase(""+ChatColor.BOLD+ChatColor.GOLD + newHomeAnvil)){meta.setDisplayName("*Home*");}
			nameTag.setItemMeta(meta);
			gui.setSlot(AnvilGUI.AnvilSlot.INPUT_LEFT, nameTag);
			gui.open();	        
			}
			
		}
	}
	/**
	 * Builds the menu in two sections of whole rows: warps first, with the warp anvil in the last
	 * slot of that section, then homes, with the home anvil in the last slot of the inventory.
	 * Example: 10 warps plus a setwarp anvil need ceil(11/9) = 2 rows. Warps fill slots 0 to 9 and
	 * the anvil sits at slot 17.
	 */
	public void loadInventory(Player p){
		FileConfiguration cfg = this.getConfig();
        ItemStack anvil = new ItemStack(Material.ANVIL);
        ItemMeta meta = anvil.getItemMeta();
        int neededSlots = 0,warpAnvilSlot=0;
    	Set<String> warps = new HashSet<String>(), homes = new HashSet<String>();
    	int warpAnvils = 0,homeAnvils = 0,maxhomes = 0;
		if(p.hasPermission("myTeleporter.warp")){
			if(cfg.isConfigurationSection("warps")){ warps = cfg.getConfigurationSection("warps").getKeys(false);}
			// The setwarp anvil is counted only inside the warp-permission block, so setwarp alone
			// shows no anvil.
			if(p.hasPermission("myTeleporter.setwarp")){warpAnvils = 1;}
			neededSlots+=((int) StrictMath.ceil(((double)warps.size()+warpAnvils)/9))*9;}
		// The warp anvil always takes the last slot of the warp section. With no warp permission
		// neededSlots is 0, so this becomes -1 and the homes start at slot 0.
		warpAnvilSlot=(neededSlots-1);
		if(p.hasPermission("myTeleporter.multihome")||p.hasPermission("myTeleporter.singlehome")){
			maxhomes = cfg.getInt("Home.Maximum-Allowed-Homes-per-player");
			if(p.hasPermission("myTeleporter.singlehome")&&!p.hasPermission("myTeleporter.multihome")){maxhomes=1;}
			if(cfg.isConfigurationSection("homes."+p.getName())){ homes = cfg.getConfigurationSection("homes."+p.getName()).getKeys(false);}
			// The home anvil appears only while the player has fewer homes than the limit. A limit
			// of 0 or below never shows it.
			if(maxhomes>homes.size()){homeAnvils = 1;}
			// Home rows are added after the warp rows. For example, 2 homes with a limit of 3 add
			// an anvil and ceil(3/9) = 1 row, so the home anvil lands at neededSlots-1, the last
			// slot of the whole inventory.
			neededSlots+=(int) StrictMath.ceil(((double)homes.size()+homeAnvils)/9)*9;}
	    // 54 slots (6 rows) is the size cap used here. Icons at slot 54 or higher are skipped
	    // below, and so is the home anvil at neededSlots-1.
	    int slotplaetze = neededSlots;if(neededSlots>54){echo(true,p,ChatColor.RED+"Some warps and/or homes could not be displayed.");slotplaetze=54;}
		// With no permissions neededSlots stays 0, and 9 slots are used so the inventory still has
		// one row.
		if(neededSlots==0){slotplaetze=9;}
		// createInventory needs a multiple of 9. Each section is rounded up to whole rows and the
		// result is capped at 54, so the size always is one.
		Inventory custominv = Bukkit.createInventory(p, slotplaetze, ChatColor.DARK_GREEN+pluginName);
		if(p.hasPermission("myTeleporter.warp")){
			Iterator<String> iterwarps = warps.iterator();
			String name = "";
	    	ItemStack warpIcon = new ItemStack(Material.MAP);	      
	    	ItemMeta warpmeta = warpIcon.getItemMeta();
	    	List<String> coords;
	    	// Warps fill slots from 0 in getKeys order.
	    	int slotwarp=0;
			while (iterwarps.hasNext()){
				name = iterwarps.next();
				coords = new ArrayList<String>();
				// With the lore setting off, the list stays empty, which also clears the lore left
				// from the previous warp on the reused meta.
				if(cfg.getBoolean("Warp.Location-in-Lore")){coords = fromCfgToLore("warps."+name,coords);}
				warpmeta.setLore(coords);
    	    	warpmeta.setDisplayName("Warp: "+name);
    	    	warpIcon.setItemMeta(warpmeta);
    	    	if(slotwarp<54){
    	    		custominv.setItem(slotwarp, warpIcon);
    	    	}
		slotwarp++;
			}
		}		
		if (warpAnvils==1){
			meta.setDisplayName(""+ChatColor.BOLD+ChatColor.GOLD + newWarpAnvil);anvil.setItemMeta(meta);
			if(warpAnvilSlot<54){
			custominv.setItem(warpAnvilSlot, anvil);
			}
		}

		if(p.hasPermission("myTeleporter.multihome")||p.hasPermission("myTeleporter.singlehome")){
			Iterator<String> iterhomes = homes.iterator();
			String name = "";
	    	ItemStack homeIcon = new ItemStack(Material.SADDLE);	      
	    	ItemMeta homemeta = homeIcon.getItemMeta();
	    	List<String> coords;
	    	// Homes begin in the first slot of the home section, right after the warp anvil slot,
	    	// or at 0 when there is no warp section.
	    	int slothome=warpAnvilSlot+1;
			while (iterhomes.hasNext()){
				name = iterhomes.next();
				coords = new ArrayList<String>();
				if(cfg.getBoolean("Home.Location-in-Lore")){coords = fromCfgToLore("homes."+p.getName()+"."+name,coords);}
				homemeta.setLore(coords);
    	    	homemeta.setDisplayName("Home: "+name);
    	    	homeIcon.setItemMeta(homemeta);
    	    	if(slothome<54){
    	    		custominv.setItem(slothome, homeIcon);
    	    	}
				slothome++;
				}			
			}
		if (homeAnvils==1){meta.setDisplayName(""+ChatColor.BOLD+ChatColor.GOLD + newHomeAnvil);anvil.setItemMeta(meta);
		if(neededSlots-1<54){
			custominv.setItem(neededSlots-1,anvil);
			}
		}
		p.openInventory(custominv);	        
		}


	/**
	 * A true gui flag sends the message to the action bar. Otherwise it goes to chat.
	 */
	public void echo(Boolean gui,Player p,String msg){
		if(gui){sendActionBar(p, msg);}
		else{p.sendMessage(msg);}
	}
	
	/**
	 * Builds a JSON chat component and sends it as a chat packet with position byte 2, which the
	 * client shows in the action bar. Casting to CraftPlayer requires a CraftBukkit-based server.
	 * Escaping example: a"b becomes a\"b.
	 */
	public static void sendActionBar(Player p, String msg) {
		// escape the text so it cannot break out of the JSON string
		String escaped = msg.replace("\\", "\\\\").replace("\"", "\\\"");
		IChatBaseComponent cbc = IChatBaseComponent.ChatSerializer.a("{\"text\": \"" + escaped + "\"}");
		PacketPlayOutChat text = new PacketPlayOutChat(cbc, (byte)2);
		((CraftPlayer)p).getHandle().playerConnection.sendPacket(text);	
	}
	
	/**
	 * Appends the world and the rounded coordinates stored under the given path to the caller's
	 * list and returns that same list. A missing world key appears as "world: null".
	 */
	public List<String> fromCfgToLore(String pfad,List<String> coords){
		FileConfiguration cfg = this.getConfig();
		coords.add(ChatColor.GREEN+"world: "+cfg.getString(pfad+".world"));
		// Rounds to two decimals: 12.3456 becomes 1234.56, rounds to 1235 and gives 12.35.
		coords.add(ChatColor.GREEN+"x: "+(Math.round(cfg.getDouble(pfad+".x")*100.0)/100.0));
		coords.add(ChatColor.GREEN+"y: "+(Math.round(cfg.getDouble(pfad+".y")*100.0)/100.0));
		coords.add(ChatColor.GREEN+"z: "+(Math.round(cfg.getDouble(pfad+".z")*100.0)/100.0));
		coords.add(ChatColor.GREEN+"yaw: "+(Math.round(cfg.getDouble(pfad+".yaw")*100.0)/100.0));
		coords.add(ChatColor.GREEN+"pitch: "+(Math.round(cfg.getDouble(pfad+".pitch")*100.0)/100.0));
	    return coords;
	}
	
	/**
	 * Joins entries in yellow, separated by white commas, and ends with a white period. For
	 * example, {a, b} gives "§ea§f, §eb§f.", and an empty array gives "".
	 */
	public String makelist(Object[] entries){
		String list = "";
		for (int i = 0;i<entries.length;i++){
	    	if (i+1 == entries.length){list=list+"§e"+entries[i]+"§f.";}
	    	else{list=list+"§e"+entries[i]+"§f, ";}
	    }
		return list;
	}
	
}
