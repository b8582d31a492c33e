// Stand-in for the v1_8_R3 server's chat packet: a component and its position (2: the action bar).
package net.minecraft.server.v1_8_R3;

public class PacketPlayOutChat {
	final IChatBaseComponent component;
	final byte position;

	public PacketPlayOutChat(IChatBaseComponent component, byte position) {
		this.component = component;
		this.position = position;
	}
}
