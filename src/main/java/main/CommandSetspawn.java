/*
 * Stores the player's current position as the spawn point of the world they are standing in, under
 * spawns.<world name>, for players with the setspawn permission.
 */
package main;

import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class CommandSetspawn implements CommandExecutor {
	
	private myTeleporter plugin;
	
	public CommandSetspawn(myTeleporter plugin) {
	     this.plugin = plugin;
	}

	public boolean onCommand(CommandSender sender, Command cmd, String cmdLabel, String[] args) {
		if (cmd.getName().equalsIgnoreCase("setspawn")){
			if (!(sender instanceof Player)) {
				sender.sendMessage("This command can only be run by a player.");
				return true;
			} else {
				Player p = (Player) sender;		
				if (p.hasPermission("myTeleporter.setspawn")){
					if (args.length == 0){
						FileConfiguration cfg = plugin.getConfig();
						Location loc = p.getLocation();
				    	// The world is part of the key, so no separate world field is saved, and
				    	// setting a spawn again in the same world replaces the previous point.
				    	cfg.set("spawns." + p.getWorld().getName() + ".x", loc.getX());
				        cfg.set("spawns." + p.getWorld().getName() + ".y", loc.getY());
				        cfg.set("spawns." + p.getWorld().getName() + ".z", loc.getZ());
				        cfg.set("spawns." + p.getWorld().getName() + ".yaw", loc.getYaw());
				        cfg.set("spawns." + p.getWorld().getName() + ".pitch", loc.getPitch());
		                plugin.saveConfig();
		                p.sendMessage("§aThe spawn point in the world §e" + p.getWorld().getName() + "§a was set.");
						return true;
					} else {
						// Extra arguments and a missing permission both end in false, which Bukkit
						// turns into the command's usage message.
						return false;
					}
				}
			}
		}
		return false;
	}
	
}
