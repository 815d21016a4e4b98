/*
 * Restyles signs whose first line is "[WatchCam]" and whose second line names a camera in
 * cameras.yml, and makes right-clicking such a sign run the viewcam command for that name. Both
 * handlers reload the YAML file on every event. The click handler only recognises the rewritten
 * first line, so a sign works only after onSignChange has restyled it.
 */
package de.syretix.camera.listeners;

import java.io.File;

import org.bukkit.block.Sign;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.player.PlayerInteractEvent;

public class Sign_Listener implements Listener {
	
	@EventHandler
	public void onSignChange(SignChangeEvent e) {
		if (e.getLine(0).equals("[WatchCam]")) {
			File file = new File("plugins//WatchCam//cameras.yml");
			FileConfiguration cfg = YamlConfiguration.loadConfiguration(file);
			
			// Unknown camera names leave the sign's text untouched, so clicking it later does
			// nothing.
			if (cfg.contains(e.getLine(1) + ".Camera")) {
				e.setLine(3, "§7Rechtsklick");
				e.setLine(2, "§8§l< §aWatchCam §8§l>");
				e.setLine(0, "§eKamera");
			}
		}
	}
	
	@SuppressWarnings("deprecation")
	@EventHandler
	public void onPlayerInteract(PlayerInteractEvent e) {
		Player p = e.getPlayer();
		
		if ((e.getAction() == Action.RIGHT_CLICK_BLOCK) && (e.getClickedBlock().getState() instanceof Sign)) {
			Sign s = (Sign) e.getClickedBlock().getState();
			
			if (s.getLine(0).equals("§eKamera")) {
				File file = new File("plugins//WatchCam//cameras.yml");
				FileConfiguration cfg = YamlConfiguration.loadConfiguration(file);
				
				if (cfg.contains(s.getLine(1) + ".Camera")) {
					// Players lacking both get no message; the click simply does nothing.
					if (p.hasPermission("watchcam.view.sign") || p.isOp()) {
						String name = s.getLine(1);
						p.performCommand("watchcam viewcam " + name);
					}
				}
			}
		}
	}

}
