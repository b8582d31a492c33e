/*
 * Teleports the sender to the one player named as the argument and tells both players, refusing a
 * teleport to oneself.
 */
package main;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CommandTeleportTo implements CommandExecutor {
	
	public CommandTeleportTo (myTeleporter plugin) {}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String cmdLabel,String[] args) {
		
		if (cmd.getName().equalsIgnoreCase("teleportto")) {
			if (!(sender instanceof Player)) {
				sender.sendMessage("This command can only be run by a player.");
				return true;
			} else {
				Player p = (Player) sender;
				if (p.hasPermission("myTeleporter.teleportto")) {
					// Check if source arguement length is correct
					if (args.length != 1) {
						return false;
					} else {
						try {
							Player target = Bukkit.getServer().getPlayer(args[0]);
							// Naming oneself is caught before any teleport happens.
							if (p == target) {
								p.sendMessage("§cA teleport to yourself does not make sense ;)");
								return true;
							}
							p.teleport(target);
							p.sendMessage("§aYou were teleported to §e" + target.getName() + "§a.");
							target.sendMessage("§e" + p.getName() + "§a was teleported to you.");
						} catch (Exception e) {
							p.sendMessage("§cPlayer §e" + args[0] + "§c is not online or does not exist.");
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
