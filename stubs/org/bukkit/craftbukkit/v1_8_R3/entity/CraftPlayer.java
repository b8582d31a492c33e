// Stand-in for CraftBukkit's v1_8_R3 player: a player with a handle on its server-side entity.
package org.bukkit.craftbukkit.v1_8_R3.entity;

import net.minecraft.server.v1_8_R3.EntityPlayer;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public class CraftPlayer extends Player {
	private final EntityPlayer handle;

	public CraftPlayer(String name, Location location) {
		super(name, location);
		handle = new EntityPlayer(name);
	}

	public EntityPlayer getHandle() {
		return handle;
	}
}
