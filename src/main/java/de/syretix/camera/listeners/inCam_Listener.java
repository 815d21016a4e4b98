package de.syretix.camera.listeners;

import de.syretix.camera.Main;

import org.bukkit.Location;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;

public class inCam_Listener implements Listener {
	
	@EventHandler
	public void onMove(PlayerMoveEvent e) {
		// A player viewing a camera stays at it; turning the head is still allowed.
		if (Main.inCam.contains(e.getPlayer().getName())) {
			Location from = e.getFrom();
			Location to = e.getTo();
			
			if (from.getX() != to.getX() || from.getY() != to.getY() || from.getZ() != to.getZ()) {
				e.setCancelled(true);
			}
		}
	}

}
