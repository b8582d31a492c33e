/*
 * Lists the names of all configured warps. Console senders need no permission, and players need
 * myTeleporter.warp. Both branches take the direct keys of the warps section and join them through
 * the plugin's makelist. An empty result or a missing section is reported as no warps.
 */
package main;

import java.util.Set;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CommandWarplist implements CommandExecutor {
	private myTeleporter plugin;

	public CommandWarplist (myTeleporter plugin) {
		this.plugin = plugin;
	}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String cmdLabel,String[] args) {
		
		if (cmd.getName().equalsIgnoreCase("warplist")) {
			if (!(sender instanceof Player)) {
				if (args.length != 0) {
					return false;
				} else {
					try {
						// getKeys(false) returns only the direct children, the warp names, not
						// their coordinate keys.
						Set<?> einzel = plugin.getConfig().getConfigurationSection("warps").getKeys(false);
						Object[] gesamt = einzel.toArray();
						String list = plugin.makelist(gesamt);
						if (list == "") {
					        sender.sendMessage("No warps found.");
						} else {
					        sender.sendMessage("Warps: " + list);
						}
				        return true;
					} catch (NullPointerException e) {
				        sender.sendMessage("No warps found.");
				        return true;
				    }
				}
			} else {
				Player p = (Player) sender;
				// A player without the permission falls through to return false.
				if (p.hasPermission("myTeleporter.warp")) {
					if (args.length != 0) {
						return false;
					} else {
						try {
							Set<String> einzel = plugin.getConfig().getConfigurationSection("warps").getKeys(false);
							Object[] gesamt = einzel.toArray();
							String list = plugin.makelist(gesamt);
							if (list == "") {
						        p.sendMessage("§cNo warps found.");
							} else {
						        p.sendMessage("§aWarps§f: " + list);
							}
					        return true;
						} catch (NullPointerException e) {
					        p.sendMessage("§cNo warps found.");
					        return true;
					    }
				        
					}
				}
			} 
			return false; 
		}
		
		return false; 
	}
}
