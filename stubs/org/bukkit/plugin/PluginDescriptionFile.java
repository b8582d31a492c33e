// Stand-in for Bukkit's PluginDescriptionFile: plugin.yml read from the class path. Its keys hold
// dots (myTeleporter.gui), so paths into it are separated by '/'.
package org.bukkit.plugin;

import java.io.InputStreamReader;
import java.io.Reader;

import org.bspfsystems.yamlconfiguration.file.YamlConfiguration;

public class PluginDescriptionFile {
	public final YamlConfiguration yaml = new YamlConfiguration();

	public PluginDescriptionFile() {
		yaml.getOptions().setPathSeparator('/');
		try (Reader in = new InputStreamReader(getClass().getClassLoader().getResourceAsStream("plugin.yml"), "UTF-8")) {
			yaml.load(in);
		} catch (Exception e) {
			throw new IllegalStateException("plugin.yml can't be read", e);
		}
	}

	public String getName() {
		return yaml.getString("name");
	}

	public String getVersion() {
		return yaml.getString("version");
	}

	public String getWebsite() {
		return yaml.getString("website");
	}
}
