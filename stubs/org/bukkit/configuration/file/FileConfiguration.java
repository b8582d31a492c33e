// Stand-in for Bukkit's FileConfiguration: hands the YAML work to the served
// org.bspfsystems YamlConfiguration, which is final and so is wrapped.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;

import org.bspfsystems.yamlconfiguration.configuration.ConfigurationSection;
import org.bspfsystems.yamlconfiguration.file.YamlConfiguration;

/**
 * Bukkit's FileConfiguration is abstract and is itself a configuration section; this one only
 * wraps a YamlConfiguration and offers a few of its methods.
 */
public class FileConfiguration {
	private final YamlConfiguration yaml;

	private FileConfiguration(YamlConfiguration yaml) {
		this.yaml = yaml;
	}

	/** The file's configuration; an empty one when there is no file yet. */
	public static FileConfiguration load(File file) {
		return new FileConfiguration(file.exists() ? YamlConfiguration.loadConfiguration(file) : new YamlConfiguration());
	}

	public void save(File file) throws IOException {
		file.getParentFile().mkdirs();
		yaml.save(file);
	}

	public Options options() {
		return new Options();
	}

	public class Options {
		public void copyDefaults(boolean value) {
			yaml.getOptions().setCopyDefaults(value);
		}
	}

	public void addDefault(String path, Object value) {
		yaml.addDefault(path, value);
	}

	public void set(String path, Object value) {
		yaml.set(path, value);
	}

	public boolean contains(String path) {
		return yaml.contains(path);
	}

	public boolean isConfigurationSection(String path) {
		return yaml.isConfigurationSection(path);
	}

	public ConfigurationSection getConfigurationSection(String path) {
		return yaml.getConfigurationSection(path);
	}

	public boolean getBoolean(String path) {
		return yaml.getBoolean(path);
	}

	public int getInt(String path) {
		return yaml.getInt(path);
	}

	public double getDouble(String path) {
		return yaml.getDouble(path);
	}

	public String getString(String path) {
		return yaml.getString(path);
	}
}
