/*
 * Saves a player's current position as a home under homes.<player name>. Singlehome-only players
 * always write the home called home and must confirm an overwrite by repeating the command.
 * Multihome players name each home and are limited to a configured count. Both paths are static so
 * they can also be driven with a gui flag, and they rely on the plugin set by the constructor. The
 * confirmed list carries state from a first /sethome to its repeat.
 */
package main;

import java.util.ArrayList;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class CommandSethome implements CommandExecutor {
	
	private static myTeleporter plugin;
	
	public CommandSethome(myTeleporter plugin) {
	     CommandSethome.plugin = plugin;
	}
	
	/**
	 * Players who were warned about overwriting and may now repeat the command; each entry expires
	 * after a scheduled delay.
	 */
	private static ArrayList<Player> confirmed = new ArrayList<Player>();

    public boolean onCommand(CommandSender sender, Command cmd, String cmdLabel, String[] args){
        if(cmd.getName().equalsIgnoreCase("sethome")){
            if (!(sender instanceof Player)) {
                sender.sendMessage("This command can only be run by a player.");
                return true;
            } else {
            	Player p = (Player)sender;
            	if (p.hasPermission("myTeleporter.singlehome") && !p.hasPermission("myTeleporter.multihome")){
            		if (args.length == 0){
            			SinglehomeExecution(false, p);
            			return true;
            		} else {
            			p.sendMessage("/sethome");
            			return true;
            		}
            	} else if (p.hasPermission("myTeleporter.multihome")){
            		if (args.length == 1){
            			MultihomeExecution(false, p, args[0]);
            			return true;	
            		} else {
            			p.sendMessage("/sethome <homename>");
            			return true;
            		}
            	} else {
            		p.sendMessage("You don't have the permission to perform this command.");
            		return true;
            	}
            }
        }
        return false;
    }
	
	public static boolean SinglehomeExecution(Boolean gui, Player p){
		FileConfiguration cfg = plugin.getConfig();
		// The warning is given only on the command path: with gui true, an existing home is
		// overwritten at once.
		if (!confirmed.contains(p) && cfg.contains("homes." + p.getName() + ".home") && !gui){
            confirmed.add(p);
            p.sendMessage("§cYou already have a home! Repeat §e/sethome §cto overwrite your current home!");
            Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
    			@Override
    			public void run() {
    				confirmed.remove(p);
    			}
    		}, 300L);
            return true;
		} else {
	    	Location loc = p.getLocation();
	    	cfg.set("homes." + p.getName() + ".home.world", p.getWorld().getName());
	    	cfg.set("homes." + p.getName() + ".home.x", loc.getX());
	        cfg.set("homes." + p.getName() + ".home.y", loc.getY());
	        cfg.set("homes." + p.getName() + ".home.z", loc.getZ());
	        cfg.set("homes." + p.getName() + ".home.yaw", loc.getYaw());
	        cfg.set("homes." + p.getName() + ".home.pitch", loc.getPitch());
	        plugin.saveConfig();
	        plugin.echo(gui, p, "§aHome succesfully created.");
	        // Clearing the entry after a write means the next overwrite needs a fresh
	        // confirmation.
	        confirmed.remove(p);
	        return true;
    	}
	}
	
	public static boolean MultihomeExecution(Boolean gui, Player p, String home){
		FileConfiguration cfg = plugin.getConfig();
        // An existing name is rejected rather than overwritten, so replacing a home requires
        // deleting it first.
        if (cfg.contains("homes." + p.getName() + "." + home)){
        	plugin.echo(gui, p, "§cThere is already a home called §e" + home + "§c for player §e" + p.getName() + "§c.");
            return false;
        } else {
        	if (cfg.contains("homes." + p.getName())){
		        Set<String> einzel = cfg.getConfigurationSection("homes." + p.getName()).getKeys(false);
		        Object[] gesamt = einzel.toArray();
		        // The home count is the number of direct keys under the player. Example with a
		        // limit of 3: three existing homes match the first test and four match the second,
		        // so both are refused, while two are allowed.
		        if ((gesamt.length == cfg.getInt("Home.Maximum-Allowed-Homes-per-player") && !cfg.contains("homes." + p.getName() + "." + home)) || gesamt.length > cfg.getInt("Home.Maximum-Allowed-Homes-per-player")){
		            String list = plugin.makelist(gesamt);
		            // This message is sent with sendMessage, not echo, so it goes to chat even
		            // when gui is true.
		            p.sendMessage("§cToo many homes!\nPlease delete one of your current homes.\n§aYour homes§f: " + list);
		        	return false;
		        }
        	}
	    	Location loc = p.getLocation();
	    	cfg.set("homes." + p.getName() + "." + home + ".world", p.getWorld().getName());
	    	cfg.set("homes." + p.getName() + "." + home + ".x", loc.getX());
	        cfg.set("homes." + p.getName() + "." + home + ".y", loc.getY());
	        cfg.set("homes." + p.getName() + "." + home + ".z", loc.getZ());
	        cfg.set("homes." + p.getName() + "." + home + ".yaw", loc.getYaw());
	        cfg.set("homes." + p.getName() + "." + home + ".pitch", loc.getPitch());
	        plugin.saveConfig();
	        plugin.echo(gui, p, "§aHome §e" + home + "§a successfully created.");
	        return true;
	    }
	}
	
}
