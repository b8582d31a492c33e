// Stand-in for Bukkit's chat colours: each prints as its section-sign code.
package org.bukkit;

public enum ChatColor {
	DARK_GREEN('2'), GOLD('6'), GREEN('a'), RED('c'), BOLD('l');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "\u00A7" + code;
	}
}
