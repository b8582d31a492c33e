// Stand-in for the statistics client that onEnable starts: its server can't be reached from here,
// so it sends nothing.
package main;

import java.io.IOException;

import org.bukkit.plugin.java.JavaPlugin;

public class Metrics {
	public Metrics(JavaPlugin plugin) throws IOException {
	}

	public void start() {
	}
}
