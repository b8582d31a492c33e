/*
 * Teleports every other online player to the command sender, then either lists the moved players
 * to the sender or says that no one else was found.
 */
package main;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CommandTeleportAll implements CommandExecutor {
	
	public CommandTeleportAll (myTeleporter plugin) {}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String cmdLabel,String[] args) {
		
		if (cmd.getName().equalsIgnoreCase("teleportall")) {
			if (!(sender instanceof Player)) {
				sender.sendMessage("This command can only be run by a player.");
				return true;
			} else {
				Player p = (Player) sender;
				if (p.hasPermission("myTeleporter.teleportall")) {
					// The command takes no arguments; any argument returns false so Bukkit shows
					// the usage.
					if (args.length > 0) {
						return false;
					} else {
						String teleported = "";
						// Walks all known players, including offline ones, and keeps only those
						// who are online and are not the sender.
						OfflinePlayer[] players = Bukkit.getOfflinePlayers();
						for(int i = 0; i <= players.length-1; i++){
							if (players[i].isOnline() & players[i] != p) {
								Player target = (Player) players[i];
								target.teleport(p);
								if (teleported == "") {
									teleported = teleported + target.getName();
								} else {
									teleported = teleported + ", " + target.getName();
								}
								target.sendMessage("§aYou were teleported to §e" + p.getName() + "§a.");
							}
						}
						
						// An empty list means no other player was online.
						if (teleported != "") {
							p.sendMessage("§aFollowing players were teleported to you: §f" + teleported + "§a.");
						} else {
							p.sendMessage("§cNoone else found.");
						}
						
				        return true;
				        
					}
				}
			} 
			return false; 
		}
		
		return false; 
	}
}
