// Stand-in for Bukkit's JavaPlugin: its description, commands and config.yml in plugins/NAME.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin {
	/** Read here, so it is ready before the field initialisers of the plug-in's class run. */
	private final PluginDescriptionFile description = new PluginDescriptionFile();
	private FileConfiguration config;

	public void onEnable() {
	}

	public void onDisable() {
	}

	public PluginDescriptionFile getDescription() {
		return description;
	}

	public Server getServer() {
		return Bukkit.getServer();
	}

	public Command getCommand(String name) {
		return getServer().getCommand(name);
	}

	private File configFile() {
		return new File(getServer().folder, "plugins/" + description.getName() + "/config.yml");
	}

	public FileConfiguration getConfig() {
		if (config == null) {
			reloadConfig();
		}
		return config;
	}

	public void reloadConfig() {
		// Unlike Bukkit, the config.yml packed in the jar is not set as defaults.
		config = FileConfiguration.load(configFile());
	}

	public void saveConfig() {
		try {
			getConfig().save(configFile());
		} catch (IOException e) {
			Logger.getLogger("Minecraft").log(Level.SEVERE, "Could not save config to " + configFile(), e);
		}
	}
}
