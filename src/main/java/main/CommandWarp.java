/*
 * Handles the warp command and does the warp itself in a public static method that takes a gui
 * flag, which goes to the plugin's echo method with every message. Warps are read from config
 * under warps.<name>, each with a world name, coordinates, yaw and pitch. Holders of
 * myTeleporter.* warp at once. Others pass a per-player cooldown and a delay before a scheduled
 * task teleports them, using static maps keyed by player name like the spawn command's but kept
 * separately.
 */
package main;

import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class CommandWarp implements CommandExecutor {
	/**
	 * Static so WarpExecution can reach it; it is set only by the constructor, which must run
	 * before WarpExecution is called.
	 */
	private static myTeleporter plugin;

	public CommandWarp (myTeleporter plugin) {
		CommandWarp.plugin = plugin;
	}
	
	static HashMap<String, Long> cd = new HashMap<String, Long>();
	static HashMap<String, Location> pLoc = new HashMap<String, Location>();
	static HashMap<String, Integer> taskIDs = new HashMap<String, Integer>();

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String cmdLabel,String[] args) {
		if (cmd.getName().equalsIgnoreCase("warp")) {
			if (!(sender instanceof Player)) {
				sender.sendMessage("This command can only be run by a player.");
				return true;
			} else {
				// The argument count is checked before the permission, so a wrong count returns
				// false and shows the usage even without permission.
				if (args.length != 1) {
					return false;
				} else {
					Player p = (Player) sender;
					if (p.hasPermission("myTeleporter.warp")) {
						WarpExecution(false, p, args[0]);

				        return true;
				        
					}
				}
			} 
			return false; 
		}
		
		return false; 
	}

	/**
	 * Every path returns true, including a missing warp and an active cooldown.
	 */
	public static boolean WarpExecution(Boolean gui, Player p, String warp) {
		// Check if warp exists
		if (!plugin.getConfig().contains("warps." + warp)) {
			plugin.echo(gui, p, "§cWarp §e" + warp + "§c don't exists.");
			return true;
		} else {
			final FileConfiguration cfg = plugin.getConfig();
			// Warp Teleportation procedure
			if (p.hasPermission("myTeleporter.*")) {						// Teleport immediately if player has admin permission
				p.teleport(new Location(Bukkit.getWorld(cfg.getString("warps." + warp + ".world")),cfg.getDouble("warps." + warp + ".x") ,cfg.getDouble("warps." + warp + ".y") ,cfg.getDouble("warps." + warp + ".z") ,(float)cfg.getDouble("warps." + warp + ".yaw") ,(float)cfg.getDouble("warps." + warp + ".pitch")));
				plugin.echo(gui, p, "§aWarped to §e" + warp + "§a.");
				return true;
			} else {
    			int cooldown = plugin.getConfig().getInt("Warp.Warp-Cooldown");
    			long time = System.currentTimeMillis();
    			if (cd.containsKey(p.getName())) {
    				long lastUsage = cd.get(p.getName());
    				// Same cooldown rule as the spawn command: with a 10 s cooldown and a last use
    				// 4,200 ms ago, 5,800 ms remain, shown as 5 seconds.
    				if (lastUsage + cooldown * 1000 > time ) {
    					int restZeit = (int)(lastUsage + cooldown * 1000 - time) / 1000;
    					plugin.echo(gui, p, "§cPlease wait another §e" + restZeit + "§c second(s).");
    					return true;
    				}
    			}
				// Warp-Delay
		        int warpdelay = plugin.getConfig().getInt("Warp.Warp-Delay"); //Delay time in seconds (0 is immediately)
				if (warpdelay > 0) {
					// Shows different message if teleport cancelation is enabled
					if (plugin.getConfig().getBoolean("Teleportation.Cancel-Teleportation-On-Player-Move")) {
						plugin.echo(gui, p, "§aDon't move! You will be warped in §e" + warpdelay + "§a second(s).");
					} else {
						plugin.echo(gui, p, "§aYou will be warped in §e" + warpdelay + "§a second(s).");
					}
				}
					
				// Save player location
				CommandWarp.pLoc.put(p.getName(), p.getLocation());
				
				//Set Scheduler
				int taskID = plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() { public void run() {
					// Unlike the spawn command, the warp's world and coordinates are read from
					// config when the task runs, not when it is scheduled.
					p.teleport(new Location(Bukkit.getWorld(cfg.getString("warps." + warp + ".world")),cfg.getDouble("warps." + warp + ".x") ,cfg.getDouble("warps." + warp + ".y") ,cfg.getDouble("warps." + warp + ".z") ,(float)cfg.getDouble("warps." + warp + ".yaw") ,(float)cfg.getDouble("warps." + warp + ".pitch")));
					plugin.echo(gui, p, "§aWarped to §e" + warp + "§a.");
					}
        		}, warpdelay * 20);
				// The cooldown is recorded at scheduling time, and admin warps never record it.
				CommandWarp.cd.put(p.getName(), time);
				CommandWarp.taskIDs.put(p.getName(), taskID);
				return true;
			}
		}
	}
	
}
