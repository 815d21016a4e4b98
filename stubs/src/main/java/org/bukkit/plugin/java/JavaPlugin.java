// Stand-in for Bukkit's JavaPlugin.
package org.bukkit.plugin.java;

import org.bukkit.Server;
import org.bukkit.command.Command;

public class JavaPlugin {

	public void onEnable() {
	}

	public void onDisable() {
	}

	/**
	 * Returns the last Server built, not one tied to this plugin.
	 */
	public Server getServer() { return Server.running; }

	public Command getCommand(String name) { return Server.running.getPluginCommand(name); }
}
