/*
 * Handles the spawn command for players: after permission and config checks it teleports the
 * player to the spawn point stored for their current world under spawns.<world>. Holders of
 * myTeleporter.* are moved at once. Everyone else goes through a per-player cooldown and a
 * configurable delay, and a Bukkit scheduler task runs the teleport later. The static maps, keyed
 * by player name, record the last use time, the location at the time of the request and the
 * scheduled task id; this class only writes them.
 */
package main;

import java.util.HashMap;

import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class CommandSpawn implements CommandExecutor {
	private myTeleporter plugin;

	public CommandSpawn (myTeleporter plugin) {
		this.plugin = plugin;
	}
	
	/**
	 * Time in milliseconds of each player's last delayed spawn request; admin teleports never
	 * record an entry, so they never start a cooldown.
	 */
	static HashMap<String, Long> cd = new HashMap<String, Long>();
	static HashMap<String, Location> pLoc = new HashMap<String, Location>();
	static HashMap<String, Integer> taskIDs = new HashMap<String, Integer>();

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String cmdLabel,String[] args) {
		
		if (cmd.getName().equalsIgnoreCase("spawn")) {
			if (!(sender instanceof Player)) {
				sender.sendMessage("This command can only be run by a player.");
				return true;
			} else {
				final Player p = (Player) sender;
				// Without the permission, or with any arguments, control falls to the final return
				// false, which makes Bukkit show the command's usage.
				if (p.hasPermission("myTeleporter.spawn")) {
					if (args.length == 0) {
						
						final FileConfiguration cfg = plugin.getConfig();
						// Test if spawn for the world exists
						if (!cfg.contains("spawns." + p.getWorld().getName())) {
							p.sendMessage("§cThere is no spawn point for world §e" + p.getWorld().getName() + "§c.");
							return true;
						} else {
							// Spawn Teleportation procedure
							if (p.hasPermission("myTeleporter.*")) {						// Teleport immediately if player has admin permission
								p.teleport(new Location(p.getWorld(),cfg.getDouble("spawns." + p.getWorld().getName() + ".x") ,cfg.getDouble("spawns." + p.getWorld().getName() + ".y") ,cfg.getDouble("spawns." + p.getWorld().getName() + ".z") ,(float)cfg.getDouble("spawns." + p.getWorld().getName() + ".yaw") ,(float)cfg.getDouble("spawns." + p.getWorld().getName() + ".pitch")));
								p.sendMessage("§aSuccesfully telported to the spawn in world §e" + p.getWorld().getName() + "§a.");
								return true;
							} else {
								
		            			int cooldown = cfg.getInt("Spawn.Spawn-Cooldown");
		            			long time = System.currentTimeMillis();
		            			if (cd.containsKey(p.getName())) {
		            				long lastUsage = cd.get(p.getName());
		            				// Cooldown check, e.g. cooldown 30, last use at 1,000,000 ms
		            				// and now 1,012,500 ms: 1,030,000 is later than now, so the
		            				// request is refused; a player with no entry is never blocked.
		            				if (lastUsage + cooldown * 1000 > time ) {
		            					// Remaining seconds round down by integer division: 17,500
		            					// ms left gives 17.
		            					int restZeit = (int)(lastUsage + cooldown * 1000 - time) / 1000;
		            					p.sendMessage("§cPlease wait another §e" + restZeit + "§c second(s).");
		            					return true;
		            				}
		            			}
								// Spawn-Delay
						        int spawndelay = plugin.getConfig().getInt("Spawn.Spawn-Delay"); //Delay time in seconds (0 is immediately)
								// A delay of 0 still schedules the task with a zero-tick wait, but
								// shows no countdown message.
								if (spawndelay > 0) {
									// Shows different message if teleport cancelation is enabled
									if (plugin.getConfig().getBoolean("Teleportation.Cancel-Teleportation-On-Player-Move")) {
										p.sendMessage("§aDon't move! You will be teleported to the spawn in §e" + spawndelay + "§a second(s).");
									} else {
										p.sendMessage("§aYou will be teleported to the spawn in §e" + spawndelay + "§a second(s).");
									}
								}
								
								// Save player location
								CommandSpawn.pLoc.put(p.getName(), p.getLocation());
								
								// The destination is the spawn of the world the player is in when
								// the command is typed, the one checked above.
								final Location spawn = new Location(p.getWorld(),cfg.getDouble("spawns." + p.getWorld().getName() + ".x") ,cfg.getDouble("spawns." + p.getWorld().getName() + ".y") ,cfg.getDouble("spawns." + p.getWorld().getName() + ".z") ,(float)cfg.getDouble("spawns." + p.getWorld().getName() + ".yaw") ,(float)cfg.getDouble("spawns." + p.getWorld().getName() + ".pitch"));
								//Set Scheduler
								int taskID = plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() { public void run() {
									// The confirmation names the world the player is in when the
									// task runs.
									p.teleport(spawn);
									p.sendMessage("§aSuccesfully telported to the spawn in world §e" + p.getWorld().getName() + "§a.");
									}
		                		}, spawndelay * 20);
								// The cooldown starts when the request is scheduled, not when the
								// teleport happens.
								CommandSpawn.cd.put(p.getName(), time);
								CommandSpawn.taskIDs.put(p.getName(), taskID);
								return true;
							}
							
						
						}
					}
				}
				
			}
			return false;
		}
		
		return false; 
	}
}
