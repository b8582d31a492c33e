/*
 * Teleports a player to a saved home, either from /home or through the static HomeExecution with a
 * gui flag. Multihome players name the home, and singlehome-only players always use the home
 * called home. Holders of myTeleporter.* teleport at once. Everyone else must pass a per-player
 * cooldown, and then a scheduled delayed task does the teleport. The static maps hold per-player
 * state across calls, keyed by player name.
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

public class CommandHome implements CommandExecutor {
	
	private static myTeleporter plugin;
	
	public CommandHome(myTeleporter plugin) {
	     CommandHome.plugin = plugin;
	}

	/**
	 * Time of the last use in milliseconds, the player's location when the teleport was scheduled,
	 * and the scheduler task id, each keyed by player name.
	 */
	static HashMap<String, Long> cd = new HashMap<String, Long>();
	static HashMap<String, Location> pLoc = new HashMap<String, Location>();
	static HashMap<String, Integer> taskIDs = new HashMap<String, Integer>();
	
	public boolean onCommand(CommandSender sender, Command cmd, String cmdLabel, String[] args) {
		if (cmd.getName().equalsIgnoreCase("home")){
			if (!(sender instanceof Player)) {
				sender.sendMessage("This command can only be run by a player.");
				return true;
			} else {
				Player p = (Player) sender;
				FileConfiguration cfg = plugin.getConfig();
				if (p.hasPermission("myTeleporter.multihome")){
					if (args.length == 1){
						if (cfg.contains("homes." + p.getName() + "." + args[0])){
							HomeExecution(false, p, args[0]);
							return true;
						} else {
							p.sendMessage("§cHome §e" + args[0] + "§c don't exists.");
							return true;
						}
					} else {
						p.sendMessage("/home <homename>");
						return true;
					}
				} else if (p.hasPermission("myTeleporter.singlehome") && !p.hasPermission("myTeleporter.multihome")){
					if (args.length == 0){
						if (cfg.contains("homes." + p.getName() + ".home")){
							HomeExecution(false, p, "home");
							return true;
						} else {
							p.sendMessage("§cThere is no home-point set.");
							return true;
						}
					} else {
						p.sendMessage("/home");
						return true;
					}
				} else {
					p.sendMessage("You don't have the permission to perform this command.");
					return true;
				}
			}
		}
		return false;
	}
	
	public static boolean HomeExecution(Boolean gui, Player p, String home){
		FileConfiguration cfg = plugin.getConfig();
		if (p.hasPermission("myTeleporter.*")){
			// Coordinates are read from homes.<player>.<home>.world/x/y/z/yaw/pitch, the layout
			// that CommandSethome writes.
			p.teleport(new Location(Bukkit.getWorld(cfg.getString("homes." + p.getName() + "." + home + ".world")), cfg.getDouble("homes." + p.getName() + "." + home + ".x"), cfg.getDouble("homes." + p.getName() + "." + home + ".y"), cfg.getDouble("homes." + p.getName() + "." + home + ".z"), (float) cfg.getDouble("homes." + p.getName() + "." + home + ".yaw"), (float) cfg.getDouble("homes." + p.getName() + "." + home + ".pitch")));
			plugin.echo(gui, p, "§aTeleported to your home §e" + home + "§a.");
		} else {
			int cooldown = cfg.getInt("Home.Home-Cooldown");
			long time = System.currentTimeMillis();
			if (cd.containsKey(p.getName())){
				long lastUsage = cd.get(p.getName());
				
				// The cooldown is in seconds. Example: with a cooldown of 10 and a last use 3500
				// ms ago, 10000 - 3500 = 6500 ms remain, and integer division reports 6 seconds.
				if (lastUsage + (cooldown * 1000) > time){
					int restZeit = (int) (((lastUsage + (cooldown * 1000)) - time) / 1000);
					plugin.echo(gui, p, "§cPlease wait another §e" + restZeit + "§c second(s).");
					return true;
				}
			}
			
			// A delay of 0 skips the notice but still goes through the scheduler.
			int homedelay = cfg.getInt("Home.Home-Delay");
			
			if (homedelay > 0){
				if (cfg.getBoolean("Teleportation.Cancel-Teleportation-On-Player-Move")) {
					plugin.echo(gui, p, "§aDon't move! You will be teleported to your home in §e" + homedelay + "§a second(s).");
				} else {
					plugin.echo(gui, p, "§aYou will be teleported to your home in §e" + homedelay + "§a second(s).");
				}
			}
			
			pLoc.put(p.getName(), p.getLocation());
			// The delay is converted from seconds to server ticks at 20 per second, so 3 seconds
			// becomes 60 ticks. The home is read from config when the task runs, not now.
			int taskID = Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
				@Override
				public void run() {
					p.teleport(new Location(Bukkit.getWorld(cfg.getString("homes." + p.getName() + "." + home + ".world")), cfg.getDouble("homes." + p.getName() + "." + home + ".x"), cfg.getDouble("homes." + p.getName() + "." + home + ".y"), cfg.getDouble("homes." + p.getName() + "." + home + ".z"), (float) cfg.getDouble("homes." + p.getName() + "." + home + ".yaw"), (float) cfg.getDouble("homes." + p.getName() + "." + home + ".pitch")));
					if (p.hasPermission("myTeleporter.multihome")){
						plugin.echo(gui, p, "§aTeleported to your home §e" + home + "§a.");
					} else {
						plugin.echo(gui, p, "§aTeleported to your home.");
					}
				}
			}, homedelay * 20);
			// The cooldown starts when the teleport is scheduled, not when it happens.
			cd.put(p.getName(), time);
			taskIDs.put(p.getName(), taskID);
		}
		return true;		
	}
}
