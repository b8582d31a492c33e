/*
 * Deletes one of a player's named homes from the plugin config, either from the /delhome command
 * or directly through the static DelhomeExecution with a gui flag. The constructor stores the
 * plugin in a static field, so the executor must be constructed before DelhomeExecution is called.
 */
package main;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class CommandDelhome implements CommandExecutor {
	
	public static myTeleporter plugin;
	
	public CommandDelhome(myTeleporter plugin) {
	     CommandDelhome.plugin = plugin;
	}
	
	public boolean onCommand(CommandSender sender, Command cmd, String cmdLabel, String[] args) {
		if(cmd.getName().equalsIgnoreCase("delhome")){
			if (!(sender instanceof Player)) {
				sender.sendMessage("This command can only be run by a player.");
				return true;
			} else {
				Player p = (Player) sender;
				// Players without the multihome permission get no message; they fall through to
				// return false, which Bukkit treats as a usage error.
				if (p.hasPermission("myTeleporter.multihome")){
					if (args.length == 1){
						DelhomeExecution(false, p, args[0]);
						return true;
					} else {
						return false;
					}
				}
			}
		}
		return false;
	}
	
	public static boolean DelhomeExecution(Boolean gui, Player p, String home){
		FileConfiguration cfg = plugin.getConfig();
		// Homes live under homes.<player name>.<home>; setting that path to null removes the whole
		// subtree, and saveConfig writes the change to disk.
		if(cfg.contains("homes." + p.getName() + "." + home)){
			cfg.set("homes." + p.getName() + "." + home, null);
			plugin.saveConfig();
			plugin.echo(gui, p, "§aHome §e" + home + "§a deleted.");
		} else {
			plugin.echo(gui, p, "§cHome §e" + home + "§c don't exists.");
			return true;
		}
		return true;
	}
	
}
