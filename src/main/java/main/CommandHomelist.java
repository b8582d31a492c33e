/*
 * Lists the calling player's homes, which are the direct child keys of homes.<player name>, for
 * players with the multihome permission.
 */
package main;

import java.util.Set;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CommandHomelist implements CommandExecutor {
	
	private myTeleporter plugin;
	
	public CommandHomelist(myTeleporter plugin) {
	     this.plugin = plugin;
	}

	public boolean onCommand(CommandSender sender, Command cmd, String cmdLabel, String[] args) {
		if (cmd.getName().equalsIgnoreCase("homelist")){
			if (!(sender instanceof Player)) {
				sender.sendMessage("This command can only be run by a player.");
				return true;
			} else {
				Player p = (Player) sender;
				if (p.hasPermission("myTeleporter.multihome")){
					if (args.length == 0){
						// getConfigurationSection returns null when the player has no homes
						// section, so the NullPointerException from getKeys is caught and reported
						// as no homes.
						try {
							Set<String> einzel = plugin.getConfig().getConfigurationSection("homes." + p.getName()).getKeys(false);
							Object[] gesamt = einzel.toArray();
							String list = plugin.makelist(gesamt);
							// An empty string from makelist means the section exists but holds no
							// keys.
							if ("".equals(list)){
								p.sendMessage("§cNo homes found.");
							} else {
								p.sendMessage("§aYour homes§f: " + list);
							}
							return true;
						} catch (NullPointerException e) {
							p.sendMessage("§cNo homes found.");
							return true;
						}
					} else {
						return false;
					}
				}
			}
		}
		return false;
	}
	
}
