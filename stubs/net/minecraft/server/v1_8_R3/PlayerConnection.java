// Stand-in for the v1_8_R3 server's connection to a player: prints what the client would show.
package net.minecraft.server.v1_8_R3;

public class PlayerConnection {
	private final String name;

	PlayerConnection(String name) {
		this.name = name;
	}

	public void sendPacket(PacketPlayOutChat packet) {
		System.out.println("[" + name + (packet.position == 2 ? " action bar] " : "] ") + packet.component.text);
	}
}
