// Stand-in for Bukkit's plug-in command: a name from plugin.yml, its usage line and its executor.
package org.bukkit.command;

import java.util.logging.Level;
import java.util.logging.Logger;

public class Command {
	private final String name, usage;
	private CommandExecutor executor;

	public Command(String name, String usage) {
		this.name = name;
		this.usage = usage;
	}

	public String getName() {
		return name;
	}

	public void setExecutor(CommandExecutor executor) {
		this.executor = executor;
	}

	/** Runs the executor; when it returns false the sender is shown the usage line. */
	public void execute(CommandSender sender, String label, String[] args) {
		try {
			if (!executor.onCommand(sender, this, label, args)) {
				sender.sendMessage(usage.replace("<command>", label));
			}
		} catch (RuntimeException e) {
			Logger.getLogger("Minecraft").log(Level.SEVERE, "Unhandled exception executing command '" + label + "'", e);
			sender.sendMessage("An internal error occurred while attempting to perform this command");
		}
	}
}
