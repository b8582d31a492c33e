// Stand-in for the v1_8_R3 server's chat component: the text of a JSON chat message.
package net.minecraft.server.v1_8_R3;

import com.google.gson.JsonParser;

public class IChatBaseComponent {
	final String text;

	IChatBaseComponent(String text) {
		this.text = text;
	}

	public static class ChatSerializer {
		/** Reads a JSON message such as {"text": "..."}. */
		public static IChatBaseComponent a(String json) {
			return new IChatBaseComponent(new JsonParser().parse(json).getAsJsonObject().get("text").getAsString());
		}
	}
}
