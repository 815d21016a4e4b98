// Stand-in for Bukkit's Player.
package org.bukkit.entity;

import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;

public class Player extends CommandSender {

	private final Server server;
	private Location location = new Location(0, 64, 0);
	private GameMode gameMode = GameMode.SURVIVAL;
	private final PlayerInventory inventory = new PlayerInventory(this);

	public Player(String name, Server server) {
		super(name);
		this.server = server;
	}

	public Server getServer() { return server; }

	public Location getLocation() { return location; }

	public GameMode getGameMode() { return gameMode; }

	public PlayerInventory getInventory() { return inventory; }

	/**
	 * Moves at once, fires no teleport event and returns nothing. Bukkit's teleport fires
	 * PlayerTeleportEvent and returns whether it succeeded.
	 */
	public void teleport(Location to) {
		location = to;
		see("now at " + to);
	}

	public void setGameMode(GameMode mode) {
		gameMode = mode;
		see("game mode " + mode);
	}

	public void playSound(Location at, Sound sound, float volume, float pitch) { see("sound " + sound); }

	public boolean performCommand(String command) { return server.dispatchCommand(this, command); }

	public Spigot spigot() { return new Spigot(); }

	public class Spigot {
		/** Shows the text, and the link that a click opens. */
		public void sendMessage(BaseComponent component) {
			see(component.toPlainText() + (component.getClickEvent() == null ? "" : " <" + component.getClickEvent().getValue() + ">"));
		}
	}
}
