/*
 * Drives the plug-in end to end through the console-driven Server class: each test gets a new
 * temporary folder and server, so config.yml starts from its defaults and no earlier test leaves
 * files behind. Steps go through run, which captures standard output while it sends lines such as
 * "Name /command" (as that player), "/command" (as the console) or world actions, and turns
 * numbers into scheduler ticks at 20 a second. setting changes config.yml on disk and only takes
 * effect through the reload command it then sends. Assertions match the printed text, section-sign
 * colour codes included.
 */
package main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Each test starts the plug-in in the stand-in server and types console lines, as a user does.
 * The plug-in's cooldowns are static and kept by player name, so each test names its own players.
 */
class myTeleporterTest {
	/**
	 * JUnit creates a fresh empty folder for every test and deletes it afterwards.
	 */
	@TempDir
	File folder;
	/**
	 * Set anew before each test; its constructor also makes it the server that Bukkit's static
	 * methods return.
	 */
	Server server;

	@BeforeEach
	void start() throws Exception {
		// The constructor loads and enables the plug-in, which writes config.yml, so a test can
		// read the file at once.
		server = new Server(folder);
	}

	/** Runs console lines, and ticks for each number among them; what they printed. */
	String run(Object... steps) throws Exception {
		// Standard output is swapped for a buffer and restored in finally, so an exception in a
		// step cannot leave later output captured.
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// The stream and the decoding at the end both use UTF-8, so the section sign in colour
		// codes compares equal to the literals.
		System.setOut(new PrintStream(printed, true, "UTF-8"));
		try {
			for (Object step : steps) {
				// A number is a count of ticks: at 20 a second, a one-second delay needs 20, as
				// the warp test checks with 19 and then 1 more.
				if (step instanceof Integer) {
					for (int i = 0; i < (Integer) step; i++) {
						server.tick();
					}
				} else {
					// Any other step must be a String; another type fails the cast.
					server.console((String) step);
				}
			}
		} finally {
			System.setOut(out);
		}
		return printed.toString("UTF-8");
	}

	Path config() {
		// The server's folder plus plugins/NAME, where the plug-in keeps its data.
		return folder.toPath().resolve("plugins/myTeleporter/config.yml");
	}

	/** Edits config.yml on disk and reloads it from the console. */
	void setting(String from, String to) throws Exception {
		String text = new String(Files.readAllBytes(config()), "UTF-8");
		// Fails with the searched text as its message when that text is missing, so a changed
		// default cannot turn the edit into a write of the unchanged file.
		assertTrue(text.contains(from), from);
		Files.write(config(), text.replace(from, to).getBytes("UTF-8"));
		// Editing the file alone changes nothing in the running plug-in; the reload reads it
		// again.
		assertTrue(run("/myTeleporter reload").contains("successfully reloaded"));
	}

	@Test
	void startWritesDefaultsAndRegistersEveryCommandAndStopLogs() throws Exception {
		// Three homes is the default, which the multihome test relies on when it tries a fourth.
		assertTrue(new String(Files.readAllBytes(config()), "UTF-8").contains("Maximum-Allowed-Homes-per-player: 3"));
		for (String command : new String[] {"setwarp", "warp", "warplist", "setspawn", "spawn", "sethome", "home", "homelist", "delhome", "teleport", "teleportall", "teleportto"}) {
			// Each command run from the console must say it needs a player or report that no warps
			// exist; the second run only happens when the first output lacks the player text.
			assertTrue(run("/" + command).contains("run by a player") || run("/" + command).contains("No warps found."), command);
		}
		// delwarp works from the console, so without a name it answers with its usage instead.
		assertTrue(run("/delwarp").contains("usage: delwarp <warpname>"));
		final List<String> logged = new ArrayList<String>();
		// The handler is added after start, so it sees what stop logs.
		Logger.getLogger("Minecraft").addHandler(new Handler() {
			public void publish(LogRecord record) { logged.add(record.getMessage()); }
			public void flush() {}
			public void close() {}
		});
		// stop disables the plug-in and is the one action for which console returns false.
		assertFalse(server.console("stop"));
		assertTrue(logged.contains("[myTeleporter] v1.0 by PluginAuthor disabled."), logged.toString());
	}

	@Test
	void setwarpRefusesAnExistingNameAndWarpListAndDelwarpWork() throws Exception {
		// op grants setwarp; the warp is set in world_nether so the later warp from world shows
		// that the world is stored with it.
		assertTrue(run("join Wendy", "op Wendy", "tp Wendy world_nether 10 70 10", "Wendy /setwarp shop").contains("Warp §eshop§a created."));
		assertTrue(run("Wendy /setwarp shop").contains("The Warp §eshop§c already exists."));
		assertTrue(run("tp Wendy world 0 64 0", "Wendy /warp shop", "where Wendy").contains("Warped to §eshop§a.\nWendy stands in world_nether 10.0 70.0 10.0"));
		assertTrue(run("Wendy /warp mall").contains("Warp §emall§c don't exists."));
		assertTrue(run("Wendy /warplist").contains("Warps§f: §eshop§f."));
		// The console's list lacks the white reset after the heading that the player's copy has.
		assertTrue(run("/warplist").contains("Warps: §eshop§f."));
		assertTrue(run("Wendy /setwarp mall", "Wendy /delwarp mall").contains("Warp §emall§a deleted."));
		// Lines printed in one run are joined with newlines; messages to a player carry a "[name]
		// " prefix, console messages none.
		assertTrue(run("/delwarp shop", "/warplist", "Wendy /warplist").contains("Warp shop deleted.\nNo warps found.\n[Wendy] §cNo warps found."));
	}

	@Test
	void warpWaitsTheDelayAndRefusesDuringTheCooldown() throws Exception {
		// One second of delay, which is 20 ticks.
		setting("Warp-Delay: 0", "Warp-Delay: 1");
		run("join Otto", "op Otto", "tp Otto world 20 64 20", "Otto /setwarp far", "join Pia");
		assertTrue(run("Pia /warp far").contains("Don't move! You will be warped in §e1§a second(s)."));
		// Nineteen ticks leave Pia at the join point 0 64 0.
		assertTrue(run(19, "where Pia").contains("world 0.0 64.0 0.0"));
		assertTrue(run(1, "where Pia").contains("Warped to §efar§a.\nPia stands in world 20.0 64.0 20.0"));
		// No ticks passed since the warp, and the cooldown is kept for Pia by name.
		assertTrue(run("Pia /warp far").contains("Please wait another §e29§c second(s)."));
	}

	@Test
	void commandsWithoutPermissionShowTheUsageLine() throws Exception {
		run("join Nils");
		// Without op the executors return false, so Command prints each usage line from
		// plugin.yml; assertEquals makes sure nothing else is printed.
		assertEquals("[Nils] /setwarp <warpname>\n[Nils] /setspawn\n[Nils] /teleportto <player>\n", run("Nils /setwarp x", "Nils /setspawn", "Nils /teleportto Nils"));
	}

	@Test
	void spawnIsSetAndReachedPerWorld() throws Exception {
		run("join Sven", "op Sven", "tp Sven world_nether 5 70 5", "Sven /setspawn", "tp Sven world 1 64 1", "Sven /setspawn");
		// Sven, an op, is moved at once; Tara below is only moved after one tick.
		assertTrue(run("tp Sven world_nether 0 0 0", "Sven /spawn", "where Sven").contains("spawn in world §eworld_nether§a.\nSven stands in world_nether 5.0 70.0 5.0"));
		assertTrue(run("join Tara", "tp Tara world 9 64 9", "Tara /spawn", 1, "where Tara").contains("Tara stands in world 1.0 64.0 1.0"));
		assertTrue(run("tp Tara world_the_end 0 64 0", "Tara /spawn").contains("There is no spawn point for world §eworld_the_end§c."));
		// Udo's waiting teleport keeps the spawn of world, where he typed the command, although he
		// is in world_the_end when it runs.
		assertTrue(run("join Udo", "Udo /spawn", "tp Udo world_the_end 0 64 0", 1, "where Udo").contains("Udo stands in world 1.0 64.0 1.0"));
	}

	@Test
	void singlehomeOverwritesOnlyOnRepeat() throws Exception {
		run("join Hans", "Hans /sethome");
		// A second sethome only warns; the repeat that follows overwrites the home with 7 64 7.
		assertTrue(run("tp Hans world 7 64 7", "Hans /sethome").contains("You already have a home! Repeat"));
		assertTrue(run("Hans /sethome").contains("Home succesfully created."));
		assertTrue(run("tp Hans world 0 64 0", "Hans /home", 1, "where Hans").contains("Teleported to your home.\nHans stands in world 7.0 64.0 7.0"));
		// After 300 ticks, 15 seconds, the earlier attempt no longer counts toward a repeat, so
		// the warning comes again.
		assertTrue(run(300, "Hans /sethome").contains("You already have a home!"));
	}

	@Test
	void multihomeNamesHomesUpToTheMaximumAndListsAndDeletesThem() throws Exception {
		// op gives Mia multihome; three homes reach the default maximum of three.
		run("join Mia", "op Mia", "Mia /sethome a", "Mia /sethome b", "tp Mia world 3 64 3", "Mia /sethome c");
		assertTrue(run("Mia /sethome d").contains("Too many homes!"));
		assertTrue(run("Mia /homelist").contains("Your homes§f: §ea§f, §eb§f, §ec§f."));
		assertTrue(run("tp Mia world 0 64 0", "Mia /home c", "where Mia").contains("Teleported to your home §ec§a.\nMia stands in world 3.0 64.0 3.0"));
		// Deleting a frees one place under the maximum, so d is then accepted.
		assertTrue(run("Mia /delhome a", "Mia /sethome d").contains("Home §ea§a deleted.\n[Mia] §aHome §ed§a successfully created."));
	}

	@Test
	void reloadReadsTheFileAndTrimsExcessHomes() throws Exception {
		run("join Rita", "op Rita", "Rita /sethome a", "Rita /sethome b", "Rita /sethome c");
		setting("Maximum-Allowed-Homes-per-player: 3", "Maximum-Allowed-Homes-per-player: 1");
		// With the maximum lowered to 1 but automatic deletion still off, all three homes stay.
		assertTrue(run("Rita /homelist").contains("§ea§f, §eb§f, §ec§f."));
		setting("Automatically-Delete-Excess-Homes: false", "Automatically-Delete-Excess-Homes: true");
		// Once deletion is on, only c, the last home set, remains.
		assertTrue(run("Rita /homelist").contains("Your homes§f: §ec§f."));
		assertTrue(run("/myTeleporter").contains("v1.0 by Sampleauthor.\nTo reload the plugin type in:\n§e/myTeleporter rl\n§aMore information at:\n§eREADME.md"));
	}

	@Test
	void teleportCommandsMovePlayers() throws Exception {
		run("join Tom", "op Tom", "join Una", "join Vic", "tp Tom world 4 64 4");
		// Names match in any case ("una" finds Una); unknown names are reported apart, and the
		// known ones are still brought over.
		String printed = run("Tom /teleport una ghost", "where Una");
		assertTrue(printed.contains("teleported to you: §fUna§a.") && printed.contains("not online or do not exist: §fghost§c.") && printed.contains("Una stands in world 4.0"));
		// teleportall brings every other online player, Una again among them, to Tom at 4 64 4.
		assertTrue(run("Tom /teleportall", "where Vic").contains("teleported to you: §fUna, Vic§a.\nVic stands in world 4.0"));
		assertTrue(run("Tom /teleportto Tom").contains("A teleport to yourself does not make sense"));
		assertTrue(run("tp Una world 8 64 8", "Tom /teleportto Una", "where Tom").contains("Tom stands in world 8.0"));
	}

	@Test
	void walkingCancelsAWaitingTeleportOnlyWhenSet() throws Exception {
		// Two seconds, 40 ticks.
		setting("Home-Delay: 0", "Home-Delay: 2");
		run("join Kai", "Kai /sethome", "tp Kai world 9 64 9", "Kai /home");
		// The walk to 9 64 11 is two one-block steps; the first move event already cancels the
		// wait.
		assertTrue(run("move Kai 9 64 11").contains("You moved! Teleportation cancelled."));
		// Forty ticks later Kai is still where he walked, and a new /home is accepted.
		assertTrue(run(40, "where Kai", "Kai /home").contains("Kai stands in world 9.0 64.0 11.0 0.0 0.0\n[Kai] §aDon't move!"));
		setting("Cancel-Teleportation-On-Player-Move: true", "Cancel-Teleportation-On-Player-Move: false");
		// With cancelling off, Lou walks away yet is sent home to 0 64 0 once the 40 ticks pass.
		assertTrue(run("join Lou", "Lou /sethome", "tp Lou world 9 64 9", "Lou /home", "move Lou 9 64 11", 40, "where Lou").contains("Lou stands in world 0.0 64.0 0.0"));
	}

	@Test
	void theCompassKeepsSlotZeroAndStaysWithThePlayer() throws Exception {
		run("join Ada");
		server.getPlayer("Ada").getInventory().setItem(0, new ItemStack(Material.MAP));
		// Within 100 ticks the plug-in's task puts the named compass in slot 0 and moves the map
		// that was there to slot 1.
		assertTrue(run(100, "inv Ada").contains("0: 1 COMPASS \"§2myTeleporter\"") && run("inv Ada").contains("1: 1 MAP"));
		assertTrue(run("drop Ada").contains("Ada could not drop 1 COMPASS"));
		assertTrue(run("click Ada 0 left").contains("The click was cancelled."));
		// The compass is left out of the death drops; only the map drops.
		assertTrue(run("die Ada").contains("Ada died and dropped [1 MAP]."));
		assertTrue(run("respawn Ada", "inv Ada").contains("0: 1 COMPASS"));
		run("join Cem");
		// With all 36 slots full there is nowhere to move slot 0's map, so no compass is given.
		for (int slot = 0; slot < 36; slot++) {
			server.getPlayer("Cem").getInventory().setItem(slot, new ItemStack(Material.MAP));
		}
		assertTrue(run(100, "inv Cem").contains("0: 1 MAP"));
		// Freeing slot 35 lets the task move the map from slot 0 there and place the compass.
		server.getPlayer("Cem").getInventory().setItem(35, null);
		assertTrue(run(100, "inv Cem").contains("0: 1 COMPASS \"§2myTeleporter\"") && run("inv Cem").contains("35: 1 MAP"));
	}

	@Test
	void theTaskCutsDuplicatesAndTakesTheCompassWithoutPermission() throws Exception {
		run("join Bea", 100);
		// A copy of the compass in slot 5 is removed by the task, while the one in slot 0 stays.
		server.getPlayer("Bea").getInventory().setItem(5, server.getPlayer("Bea").getInventory().getItem(0));
		assertFalse(run(100, "inv Bea").contains("5: 1 COMPASS"));
		assertTrue(run("inv Bea").contains("0: 1 COMPASS"));
		// Revoking myTeleporter.gui makes the task take the compass away.
		assertFalse(run("perm Bea myTeleporter.gui false", 100, "inv Bea").contains("COMPASS"));
	}

	@Test
	void respawnIsAtTheSpawnOfThePlayersWorld() throws Exception {
		run("join Rob", "op Rob", "tp Rob world_nether 5 70 5", "Rob /setspawn", "tp Rob world_nether 50 70 50");
		// The respawn point is the spawn set for world_nether, not the point Rob died at.
		assertTrue(run("die Rob", "respawn Rob").contains("Rob respawned in world_nether 5.0 70.0 5.0"));
		// world_the_end has no spawn set, so the server's own 0 64 0 there stands.
		assertTrue(run("tp Rob world_the_end 9 64 9", "die Rob", "respawn Rob").contains("Rob respawned in world_the_end 0.0 64.0 0.0"));
	}

	@Test
	void joinKeepsOnlyTheHomeCalledHomeOfASinglehomePlayer() throws Exception {
		// Jan sets homes a and home while allowed multihome; after losing it, rejoining keeps only
		// the one named home.
		run("join Jan", "perm Jan myTeleporter.multihome true", "Jan /sethome a", "Jan /sethome home", "perm Jan myTeleporter.multihome false", "quit Jan", "join Jan");
		String saved = new String(Files.readAllBytes(config()), "UTF-8");
		// Checks the saved YAML by its indentation: Jan's entry with the key home under it, and no
		// key a.
		assertTrue(saved.contains("  Jan:\n    home:") && !saved.contains("    a:"), saved);
		// Kat holds both singlehome and multihome; rejoining keeps her home b, so multihome counts
		// first.
		run("join Kat", "perm Kat myTeleporter.singlehome true", "perm Kat myTeleporter.multihome true", "Kat /sethome b", "quit Kat", "join Kat");
		assertTrue(run("Kat /homelist").contains("Your homes§f: §eb§f."));
	}

	@Test
	void theMenuLaysOutWarpsThenHomes() throws Exception {
		// The 100 ticks give Max the compass, from which the right click then opens the menu.
		run("join Max", "op Max", "Max /sethome h", 100);
		for (int i = 0; i < 10; i++) {
			run("Max /setwarp w" + i);
		}
		String menu = run("rightclick Max", "inv Max");
		// Ten warps and their anvil need 11 slots, so two rows of 9, and the homes take a third
		// row: 27 slots, with the warp anvil at 17 and the home anvil at 26.
		assertTrue(menu.startsWith("§2myTeleporter (27 slots)\n  0: 1 MAP \"Warp: w0\" [§aworld: world, §ax: 0.0"), menu);
		assertTrue(menu.contains("17: 1 ANVIL \"§l§6SET a new WARP\"\n  18: 1 SADDLE \"Home: h\"") && menu.contains("26: 1 ANVIL \"§l§6SET a new HOME\""), menu);
	}

	@Test
	void menuClicksTeleportOnTheLeftAndDeleteOnTheRight() throws Exception {
		run("join Eva", "op Eva", "tp Eva world 6 64 6", "Eva /setwarp w", "Eva /sethome h", "tp Eva world 0 64 0", 100, "rightclick Eva");
		// The left click warps at once, reports on the action bar and is cancelled, so no item
		// leaves the menu.
		assertTrue(run("click Eva 0 left", "where Eva").contains("[Eva action bar] §aWarped to §ew§a.\nThe click was cancelled.\nEva stands in world 6.0"));
		// With one warp the warps take only the first row, so slot 9 is the home.
		assertTrue(run("tp Eva world 0 64 0", "click Eva 9 left", "where Eva").contains("[Eva action bar] §aTeleported to your home §eh§a."));
		String rebuilt = run("click Eva 0 right", "inv Eva");
		// A right click deletes the warp and rebuilds the menu, which keeps the home.
		assertTrue(rebuilt.contains("Warp §ew§a deleted.") && !rebuilt.contains("MAP") && rebuilt.contains("SADDLE"), rebuilt);
		assertFalse(run("click Eva 9 right", "inv Eva").contains("SADDLE"));
	}

	@Test
	void theAnvilCreatesAWarpOrTheSingleHomeFromTheTypedName() throws Exception {
		// With no warps the warp anvil sits at slot 8, the end of the first row; clicking it opens
		// the anvil.
		run("join Ole", "op Ole", 100, "rightclick Ole", "click Ole 8 left");
		assertTrue(run("inv Ole").contains("Repairing (3 slots)\n  0: 1 NAME_TAG \"*Warp*\""));
		// Before a rename the output slot is empty, so the click yields an empty name and is
		// refused while the anvil stays open.
		assertTrue(run("click Ole 2 left", "inv Ole").contains("[Ole action bar] §cPlease set a valid name\nThe click was cancelled.\nRepairing"));
		// rename puts the named copy in the output slot; after the click one tick passes before
		// the menu, now 18 slots with the new warp, is open again.
		assertTrue(run("rename Ole market", "click Ole 2 left", 1, "inv Ole").contains("[Ole action bar] §aWarp §emarket§a created.\nThe click was cancelled.\n§2myTeleporter (18 slots)\n  0: 1 MAP \"Warp: market\""));
		// Ivy, not an op, finds the home anvil at slot 17 of the 18-slot menu.
		run("join Ivy", 100, "rightclick Ivy", "click Ivy 17 left", "rename Ivy cabin");
		assertTrue(run("click Ivy 2 left", 1, "inv Ivy").contains("[Ivy action bar] §aHome succesfully created.\nThe click was cancelled.\n§2myTeleporter (18 slots)\n  0: 1 MAP \"Warp: market\""));
		// The home is stored as home, not as the typed cabin, as /sethome names a single-home
		// player's home.
		assertTrue(run("inv Ivy").contains("  9: 1 SADDLE \"Home: home\""));
	}
}
