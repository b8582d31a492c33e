/*
 * Deletes a server-wide warp stored under warps.<name>. Console senders are handled inline with
 * plain messages and a usage line. Players go through DelwarpExecution, which checks the setwarp
 * permission and reports through the plugin's echo, passing the gui flag on. The static plugin
 * field is filled by the constructor and must be set before DelwarpExecution runs.
 */
package main;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class CommandDelwarp implements CommandExecutor {
	
	private static myTeleporter plugin;
	
	public CommandDelwarp(myTeleporter plugin) {
	     CommandDelwarp.plugin = plugin;
	}

	public boolean onCommand(CommandSender sender, Command cmd, String cmdLabel, String[] args) {
		if(cmd.getName().equalsIgnoreCase("delwarp")){
			FileConfiguration cfg = plugin.getConfig();
			if (!(sender instanceof Player)){
				// The console gets no permission check and always a true return, so its usage text
				// is printed here instead of by Bukkit.
				if (args.length == 1){
					if (cfg.contains("warps." + args[0])){
						cfg.set("warps." + args[0], null);
						plugin.saveConfig();
						sender.sendMessage("Warp " + args[0] + " deleted.");
						return true;
					} else {
						sender.sendMessage("Warp "+ args[0] + " don't exists.");
						return true;
					}
				} else {
					sender.sendMessage("usage: delwarp <warpname>");
					return true;
				}
			} else {
				Player p = (Player) sender;
				if (args.length == 1){
					// DelwarpExecution returns true whenever the player has permission, whether or
					// not the warp existed; false means only that the permission check failed.
					if (DelwarpExecution(false, p, args[0])){
						return true;
					}
					if (p.hasPermission("myTeleporter.setwarp")){
						if (cfg.contains("warps." + args[0])){
							cfg.set("warps." + args[0], null);
							plugin.saveConfig();
							p.sendMessage("§aWarp §e" + args[0] + "§a deleted.");
							return true;
						} else {
							p.sendMessage("§cWarp §e" + args[0] + "§c don't exists.");
							return false;
						}
					}
				} else {
					return false;
				}
			}
		}
		return false;
	}
	
	public static boolean DelwarpExecution(Boolean gui, Player p, String warp){
		if (p.hasPermission("myTeleporter.setwarp")){
			FileConfiguration cfg = plugin.getConfig();
			if (cfg.contains("warps." + warp)){
				cfg.set("warps." + warp, null);
				plugin.saveConfig();
				plugin.echo(gui, p, "§aWarp §e" + warp + "§a deleted.");
				return true;
			} else {
				plugin.echo(gui, p, "§cWarp §e" + warp + "§c don't exists.");
				return true;
			}
		} else {
			return false;
		}
	}
	
}
