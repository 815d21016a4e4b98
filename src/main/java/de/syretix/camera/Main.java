/*
 * Registers the two event listeners and the WatchCam command executor, and holds state shared
 * across the plugin: the chat prefix, the version text and the names of players now viewing
 * through a camera. Stored return positions never outlive a server run, because backLoc.yml is
 * deleted both on enable and on disable. On disable, every player still in a camera first goes
 * through the executor's leaveCam path, which restores their position and game mode.
 */
package de.syretix.camera;

import de.syretix.camera.commands.CMD_addCam;
import de.syretix.camera.listeners.Sign_Listener;
import de.syretix.camera.listeners.inCam_Listener;

import java.io.File;
import java.util.ArrayList;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {
	
	public static String prefix = "§8§l[§aWatchCam§8§l] §7> ";
	public static String ver = "1.1 Beta";
	/**
	 * Player names, not Player objects; CMD_addCam adds a name on a player's first viewCam and
	 * removes it on leaveCam.
	 */
	public static ArrayList<String> inCam = new ArrayList<String>();
	
	@Override
	public void onEnable()
	{
		getServer().getPluginManager().registerEvents(new inCam_Listener(), this);
		getServer().getPluginManager().registerEvents(new Sign_Listener(), this);
		
		getCommand("WatchCam").setExecutor(new CMD_addCam());
		System.out.println("§7---------------------------");
		System.out.println("§8§l   < §aWatchCam §8§l>");
		System.out.println("Plugin enabled.");
		System.out.println("§7---------------------------");
		
		// Clears return positions left by an earlier run, when inCam starts empty.
		remFile();
		loadMsg();
	}
	
	public void loadMsg()
	{
		File lang = new File("plugins//WatchCam//messages.yml");
		FileConfiguration config = YamlConfiguration.loadConfiguration(lang);
		
		config.addDefault("Add Cam", "Du hast eine neue Kamera registriert.");
		config.addDefault("View Cam", "Du hast eine neue Kamera registriert.");
		
	}
	
	/**
	 * The loop walks a copy of inCam because leaveCam removes names from inCam while it runs;
	 * walking inCam itself would throw ConcurrentModificationException.
	 */
	@Override
	public void onDisable()
	{
		// Players still in a camera leave it as with leaveCam, before their return positions go.
		for(String name : new ArrayList<String>(inCam)) {
			Player p = getServer().getPlayerExact(name);
			if(p != null) {
				// Runs the args.length == 1 leaveCam branch, which reads backLoc.yml, so this must
				// come before remFile deletes that file.
				getCommand("WatchCam").getExecutor().onCommand(p, getCommand("WatchCam"), "WatchCam", new String[] {"leaveCam"});
			}
		}
		remFile();
		System.out.println("§7---------------------------");
		System.out.println("§8§l   < §aWatchCam §8§l>");
		System.out.println("Plugin disabled.");
		System.out.println("§7---------------------------");
	}
	
	public void remFile()
	{
		File file = new File("plugins//WatchCam//backLoc.yml");
		file.delete();
	}

}
