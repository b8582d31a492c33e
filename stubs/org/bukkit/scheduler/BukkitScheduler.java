// Stand-in for Bukkit's scheduler: sync tasks on the server's ticks, 20 a second. A task that
// throws is logged and the server goes on.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {
	private static class Task {
		final Runnable runnable;
		final long period;
		long due;

		Task(Runnable runnable, long due, long period) {
			this.runnable = runnable;
			this.due = due;
			this.period = period;
		}
	}

	private final Map<Integer, Task> tasks = new TreeMap<Integer, Task>();
	private long currentTick;
	private int lastId;

	/** Runs task delay ticks from now (a delay of 0 on the next tick); the task's id. */
	public int scheduleSyncDelayedTask(JavaPlugin plugin, Runnable task, long delay) {
		return scheduleSyncRepeatingTask(plugin, task, delay, 0);
	}

	/** Runs task delay ticks from now, then every period ticks; the task's id. */
	public int scheduleSyncRepeatingTask(JavaPlugin plugin, Runnable task, long delay, long period) {
		tasks.put(++lastId, new Task(task, currentTick + Math.max(delay, 0), period));
		return lastId;
	}

	public boolean isQueued(int taskId) {
		return tasks.containsKey(taskId);
	}

	public void cancelTask(int taskId) {
		tasks.remove(taskId);
	}

	/** One tick: runs the tasks that are due and not cancelled meanwhile. */
	public void tick() {
		currentTick++;
		for (Map.Entry<Integer, Task> entry : new ArrayList<Map.Entry<Integer, Task>>(tasks.entrySet())) {
			Task task = entry.getValue();
			if (task.due > currentTick || tasks.get(entry.getKey()) != task) {
				continue;
			}
			if (task.period > 0) {
				task.due += task.period;
			} else {
				tasks.remove(entry.getKey());
			}
			try {
				task.runnable.run();
			} catch (RuntimeException e) {
				Logger.getLogger("Minecraft").log(Level.SEVERE, "Task " + entry.getKey() + " threw an exception", e);
			}
		}
	}
}
