/*
 * Answers the myTeleporter command: with the single argument reload or rl it reloads the plugin,
 * and otherwise it prints the plugin's name, version, a reload hint and its website.
 */
package main;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CommandmyTeleporterReload implements CommandExecutor {
	private myTeleporter plugin;

	public CommandmyTeleporterReload (myTeleporter plugin) {
		this.plugin = plugin;
	}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String cmdLabel,String[] args) {
		if (cmd.getName().equalsIgnoreCase("myTeleporter")) {
			// Any other argument count or word, including none, shows the information text instead
			// of a usage error.
			if (args.length == 1 && (args[0].equalsIgnoreCase("reload") || args[0].equalsIgnoreCase("rl"))) {
				//Permissoin check for Player
				if (sender instanceof Player) { 
					Player p = (Player) sender;
					if (!p.hasPermission("myTeleporter.reload")) {
						p.sendMessage("You don't have the permission to perform this command.");
						return true;
					}
				}
				plugin.reloadPlugin();
				sender.sendMessage("§aPlugin §e" + plugin.getDescription().getName() + "§a was successfully reloaded.");
				return true;
			} else {
				//Print information about the plugin
				sender.sendMessage("§e" + "\n[" + plugin.getDescription().getName() + "]" + "§a v" + plugin.getDescription().getVersion() + " by Sampleauthor." + "\nTo reload the plugin type in:\n" + "§e/myTeleporter rl" + "\n" + "§aMore information at:\n§e" + plugin.getDescription().getWebsite());
				return true;
			}
		}
		// Reached only for a command name other than myTeleporter, since both branches above
		// return true.
		return false;
	}
}
