/*
 * Moves every player named in the arguments to the command sender, then tells the sender which
 * names were moved and which were not. Any exception while looking up or teleporting one name puts
 * that name in the failure list and does not stop the loop.
 */
package main;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CommandTeleport implements CommandExecutor {
	
	public CommandTeleport (myTeleporter plugin) {}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String cmdLabel,String[] args) {
		
		if (cmd.getName().equalsIgnoreCase("teleport")) {
			if (!(sender instanceof Player)) {
				sender.sendMessage("This command can only be run by a player.");
				return true;
			} else {
				Player p = (Player) sender;
				if (p.hasPermission("myTeleporter.teleport")) {
					// Check if source arguement length is correct
					if (args.length == 0) {
						// No names given: returning false makes Bukkit show the usage.
						return false;
					} else {
						String teleported = "";
						String notteleported = "";
						for(int i = 0; i <= args.length-1; i++){
							try {
								// An unknown or offline name yields null here, so the teleport
								// call below throws and the catch records the name.
								Player target = Bukkit.getServer().getPlayer(args[i]);
								target.teleport(p);
								target.sendMessage("§aYou were teleported to §e" + p.getName() + "§a.");
								// The first name goes in without a separator and later ones follow
								// a comma, e.g. a then b gives "a, b".
								if (teleported == "") {
									teleported = teleported + target.getName();
								} else {
									teleported = teleported + ", " + target.getName();
								}
							} catch (Exception e) {
								if (notteleported == "") {
									notteleported = notteleported + args[i];
								} else {
									notteleported = notteleported + ", " + args[i];
								}
							}
						}
						if (teleported != "") {
							p.sendMessage("§aFollowing players were teleported to you: §f" + teleported + "§a.");
						}
						if (notteleported != "") {
							p.sendMessage("§cFollowing players are not online or do not exist: §f" + notteleported + "§c.");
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
