/*
 * Creates a server-wide warp at the player's position under warps.<name>, either from /setwarp or
 * through the static SetwarpExecution with a gui flag. Existing warps are never overwritten.
 */
package main;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class CommandSetwarp implements CommandExecutor {
	
	private static myTeleporter plugin;
	
	public CommandSetwarp(myTeleporter plugin) {
	     CommandSetwarp.plugin = plugin;
	}
	
	public boolean onCommand(CommandSender sender, Command cmd, String cmdLabel, String[] args){
		if(cmd.getName().equalsIgnoreCase("setwarp")){
			if (!(sender instanceof Player)) {
				sender.sendMessage("This command can only be run by a player.");
				return true;
			} else {
				if (args.length == 1){
					Player p = (Player)sender;
					// Stays false when the permission is missing, so that case and a duplicate
					// warp both fall through to return false, which Bukkit reports as a usage
					// error.
					Boolean reflect = false;
					if (p.hasPermission("myTeleporter.setwarp")){
						reflect = SetwarpExecution(false, p, args[0]);
					}
					if (reflect){
						return true;
					}
				} else {
					return false;
				}
			}
		}
		return false;
	}
	
	public static boolean SetwarpExecution(Boolean gui, Player p, String warp){
		FileConfiguration cfg = plugin.getConfig();
		if (cfg.contains("warps." + warp)){
			// Uses ChatColor constants instead of the section-sign codes used in the other
			// messages; both produce colored chat text.
			plugin.echo(gui, p, ChatColor.RED + "The Warp " + ChatColor.YELLOW + warp + ChatColor.RED + " already exists.");
			return false;
			
		} else {
	    	Location loc = p.getLocation();
	    	// Uses the same field layout as homes: world name, then coordinates, then yaw and
	    	// pitch.
	    	cfg.set("warps." + warp + ".world", p.getWorld().getName());
	    	cfg.set("warps." + warp + ".x", loc.getX());
	    	cfg.set("warps." + warp + ".y", loc.getY());
	    	cfg.set("warps." + warp + ".z", loc.getZ());
	    	cfg.set("warps." + warp + ".yaw", loc.getYaw());
	    	cfg.set("warps." + warp + ".pitch", loc.getPitch());
	    	plugin.saveConfig();
	    	plugin.echo(gui, p, "§aWarp §e" + warp + "§a created.");
	    	return true;
	    }
	}
	
}
