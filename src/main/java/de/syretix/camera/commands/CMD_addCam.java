/*
 * Handles the /WatchCam subcommands, choosing first by argument count and then by the first
 * argument, matched case-insensitively with two-letter aliases. Cameras are locations stored under
 * "<name>.Camera" in cameras.yml, and each command re-reads the file from disk and saves it after
 * a change. viewCam and leaveCam work as a pair: viewCam records the player's position in
 * backLoc.yml, their game mode in backModes and their name in Main.inCam, then puts them in
 * spectator mode at the camera; leaveCam reads these back and undoes them. getCam builds a
 * player-head item with a fixed texture for type 1, 2 or 3.
 */
package de.syretix.camera.commands;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;

import de.syretix.camera.Main;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.ComponentBuilder;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.SkullMeta;

public class CMD_addCam implements CommandExecutor {
	
	File lang = new File("plugins//WatchCam//messages.yml");
	FileConfiguration config = YamlConfiguration.loadConfiguration(lang);
	/**
	 * Game mode each player had before their first viewCam, keyed by name; it lives only as long
	 * as this executor instance, and leaveCam removes the entry.
	 */
	private final Map<String, GameMode> backModes = new HashMap<String, GameMode>();

	@SuppressWarnings("deprecation")
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if(cmd.getName().equalsIgnoreCase("WatchCam")) {
			// The credit line is sent as a clickable component only to players, while other
			// senders get plain text.
			if(args.length == 0) {
				TextComponent tc = new TextComponent();
				tc.setText("§7Plugin by §3examplecreator");							//Klickbarer Text
				tc.setClickEvent(new ClickEvent(ClickEvent.Action.OPEN_URL, "https://channel.example/examplecreator"));
				tc.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder("§7My §cYouTube §7Channel").create()));
				
				sender.sendMessage("§8§l< §aWatchCam §8§l>");
				sender.sendMessage("§7v" + Main.ver);
				if(sender instanceof Player) {					//Falls der Sender der Command ein Spieler ist
					Player p = (Player) sender;
					p.spigot().sendMessage(tc);
				}
				else {
					sender.sendMessage("§7Plugin by §3examplecreator");
				}
				if(sender.hasPermission("watchcam.viewHelp") || sender.isOp()) {
					sender.sendMessage("");
					sender.sendMessage("§e/WatchCam help");
				}
				return true;
			}
			else if(args.length == 2) {
				// Example: "/WatchCam ac Lobby" stores the player's current location under
				// Lobby.Camera; a second "ac Lobby" is refused, while "lobby" is a separate key
				// because config paths are case-sensitive.
				if(args[0].equalsIgnoreCase("addCam") || args[0].equalsIgnoreCase("ac")) {
					if(sender instanceof Player) {
						Player p = (Player) sender;
						if(p.hasPermission("watchcam.add") || p.isOp()) {
							// A missing file loads as an empty configuration, and the first save
							// creates it.
							File file = new File("plugins//WatchCam//cameras.yml");
							FileConfiguration cfg = YamlConfiguration.loadConfiguration(file);
							// Bukkit reads '.' as a path separator, so a name containing a dot
							// nests below another key; a camera therefore exists only where its
							// .Camera location does.
							if(!(cfg.contains(args[1] + ".Camera"))) {
								String name = args[1];
								Location loc = p.getLocation();
								cfg.set(name + ".Camera", loc);
								try {
									cfg.save(file);
									p.sendMessage(Main.prefix + "§aDu hast eine neue Kamera registriert.");
								} catch (IOException e) {
									e.printStackTrace();
									p.sendMessage(Main.prefix + "§cEtwas hat nicht funktioniert, bitte schaue in der Konsole nach.");
								}
							}
							else {
								p.sendMessage(Main.prefix + "Diese Kamera gibt es schon, bitte wähle einen anderen Namen.");
							}
						}
					}
					else {
						// Only addCam answers a non-player sender; removeCam and viewCam ignore
						// one without a message.
						sender.sendMessage("Du musst ein Spieler sein!");
					}
					return true;
				}
				else if(args[0].equalsIgnoreCase("removeCam") || args[0].equalsIgnoreCase("rc")) {
					if(sender instanceof Player) {
						Player p = (Player) sender;
						if(p.hasPermission("watchcam.remCam") || p.isOp()) {
							File file = new File("plugins//WatchCam//cameras.yml");
							FileConfiguration cfg = YamlConfiguration.loadConfiguration(file);
							String CamName = args[1];
							if(cfg.contains(CamName + ".Camera")) {
								// Only the .Camera location is removed, so cameras nested below
								// this name by a dotted name stay.
								cfg.set(CamName + ".Camera", null);
								try {
									cfg.save(file);
									p.sendMessage(Main.prefix + "Du hast die Cam §a" + CamName + " §7erfolgreich gelöscht.");
								} catch (IOException e) {
									e.printStackTrace();
									p.sendMessage(Main.prefix + "§cEin Fehler ist aufgetreten! Bitte schaue in der Konsole nach oder kontaktiere einen Admin.");
								}
							}
							else {
								p.sendMessage(Main.prefix + "Diese Cam existiert nicht!");
							}
						}
					}
					return true;
				}
				else if(args[0].equalsIgnoreCase("viewCam") || args[0].equalsIgnoreCase("vc")) {
					if(sender instanceof Player) {
						Player p = (Player) sender;
						if(p.hasPermission("watchcam.view") || p.isOp()) {
							File file = new File("plugins//WatchCam//cameras.yml");
							FileConfiguration cfg = YamlConfiguration.loadConfiguration(file);
							File back = new File("plugins//WatchCam//backLoc.yml");
							FileConfiguration backCfg = YamlConfiguration.loadConfiguration(back);
							String name = args[1];
							// A player lacking permission reaches none of this and gets no reply.
							if(cfg.contains(name + ".Camera")) {
								Location tpLoc = (Location) cfg.get(name + ".Camera");
								Location backLoc = p.getLocation();
								// Once in a camera the player is already in SPECTATOR at the camera,
								// so the mode, the return position and the inCam entry are recorded
								// only on first entry: switching cameras keeps the original ones.
								if(!Main.inCam.contains(p.getName())) {
									backModes.put(p.getName(), p.getGameMode());
									backCfg.set(p.getName(), backLoc);
									Main.inCam.add(p.getName());
								}
								// Saved before the teleport so leaveCam, which reads this file,
								// finds the position; a failed save is only logged, and the player
								// still enters the camera.
								try {
									backCfg.save(back);
								} catch (IOException e1) {
									e1.printStackTrace();
								}
								// Teleport comes before the switch to spectator mode, so the
								// player arrives at the camera already positioned.
								p.teleport(tpLoc);
								p.setGameMode(GameMode.SPECTATOR);
								p.sendMessage(Main.prefix + "Du bist nun in einer Kamera drinnen.");
								p.sendMessage(Main.prefix + "§e/watchcam leavecam §7zum verlassen");
							}
							else {
								p.sendMessage(Main.prefix + "§cDiese Cam wurde noch nicht registriert.");
							}
						}
					}
					return true;
				}
				else if(args[0].equalsIgnoreCase("getCam") || args[0].equalsIgnoreCase("gc")) {
					// Only the exact strings "1", "2" and "3" build an item; any other type does
					// nothing and still returns true. The three branches differ only in the
					// texture value and the message.
					if(args[1].equals("1")) {
						// A random UUID gives every handed-out head its own profile.
						GameProfile GP = new GameProfile(UUID.randomUUID(), "");
						String value = "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvOGU1YWEwNDhjZGRhN2Q3YmM3ZGRkZDU5ZmU0M2UwYzZjN2Q1NTY3ZDE0NTE4ZWU1NGE3MjJkOGE1OTE5OCJ9fX0=";

						// removeAll before put leaves exactly one textures property on the
						// profile.
						GP.getProperties().removeAll("textures");
						GP.getProperties().put("textures", new Property("textures", value, null));
						
						// Damage value 3 selects the player-head variant of SKULL_ITEM.
						ItemStack camera = new ItemStack(Material.SKULL_ITEM, 1, (short) 3);

						SkullMeta im = (SkullMeta) camera.getItemMeta();
						im.setDisplayName("§aWatchCam §8- §7Typ §e" + args[1]);

						Field profileField = null;
						try {
							// The profile is written by reflection into the meta object's private
							// field named "profile"; if that field is absent, the exception is
							// logged and the item keeps a plain head.
							profileField = im.getClass().getDeclaredField("profile");
							profileField.setAccessible(true);
							profileField.set(im, GP);
						} catch (Exception ex) {
							ex.printStackTrace();
						}

						camera.setItemMeta(im);
						// The item is built before this check; only the watchcam.get permission is
						// tested, and a sender failing it receives nothing and no message.
						if(sender instanceof Player && sender.hasPermission("watchcam.get")) {
							Player p = (Player) sender;
							p.getInventory().addItem(camera);
							p.sendMessage(Main.prefix + "Du hast eine Kamera erhalten!");
						}
					}
					else if(args[1].equals("2")) {
						GameProfile GP = new GameProfile(UUID.randomUUID(), "");
						String value = "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvM2RiODM1ODY1NDI5MzRmOGMzMjMxYTUyODRmMjQ4OWI4NzY3ODQ3ODQ1NGZjYTY5MzU5NDQ3NTY5ZjE1N2QxNCJ9fX0=";

						GP.getProperties().removeAll("textures");
						GP.getProperties().put("textures", new Property("textures", value, null));

						ItemStack camera = new ItemStack(Material.SKULL_ITEM, 1, (short) 3);

						SkullMeta im = (SkullMeta) camera.getItemMeta();
						im.setDisplayName("§aWatchCam §8- §7Typ §e" + args[1]);

						Field profileField = null;
						try {
							profileField = im.getClass().getDeclaredField("profile");
							profileField.setAccessible(true);
							profileField.set(im, GP);
						} catch (Exception ex) {
							ex.printStackTrace();
						}

						camera.setItemMeta(im);
						if(sender instanceof Player && sender.hasPermission("watchcam.get")) {
							Player p = (Player) sender;
							p.getInventory().addItem(camera);
							p.sendMessage(Main.prefix + "Du hast eine Kamera vom Typ §e" + args[1] + "§7 erhalten!");
						}
					}
					else if(args[1].equals("3")) {						
						GameProfile GP = new GameProfile(UUID.randomUUID(), "");
						String value = "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvMTQ0MjJhODJjODk5YTljMTQ1NDM4NGQzMmNjNTRjNGFlN2ExYzRkNzI0MzBlNmU0NDZkNTNiOGIzODVlMzMwIn19fQ==";

						GP.getProperties().removeAll("textures");
						GP.getProperties().put("textures", new Property("textures", value, null));

						ItemStack camera = new ItemStack(Material.SKULL_ITEM, 1, (short) 3);

						SkullMeta im = (SkullMeta) camera.getItemMeta();
						im.setDisplayName("§aWatchCam §8- §7Typ §e" + args[1]);

						Field profileField = null;
						try {
							profileField = im.getClass().getDeclaredField("profile");
							profileField.setAccessible(true);
							profileField.set(im, GP);
						} catch (Exception ex) {
							ex.printStackTrace();
						}

						camera.setItemMeta(im);
						if(sender instanceof Player && sender.hasPermission("watchcam.get")) {
							Player p = (Player) sender;
							p.getInventory().addItem(camera);
							p.sendMessage(Main.prefix + "Du hast eine Kamera vom Typ §e" + args[1] + "§7 erhalten!");
						}
					}
					return true;
				}
			}
			else if(args.length == 1) {
				// Acts only for names in Main.inCam; for anyone else the command does nothing
				// silently.
				if(args[0].equalsIgnoreCase("leaveCam") || args[0].equalsIgnoreCase("lc")) {
					if(sender instanceof Player) {
						Player p = (Player) sender;
						if(Main.inCam.contains(p.getName())) {
							File file = new File("plugins//WatchCam//backLoc.yml");
							FileConfiguration cfg = YamlConfiguration.loadConfiguration(file);
							// The position was written to backLoc.yml on this player's first
							// viewCam.
							Location back = (Location) cfg.get(p.getName());
							p.teleport(back);
							// remove both returns the stored mode and clears the entry; a missing
							// entry yields null, and the server's default game mode is used
							// instead.
							GameMode backMode = backModes.remove(p.getName());
							p.setGameMode(backMode != null ? backMode : p.getServer().getDefaultGameMode());
							p.sendMessage(Main.prefix + "Du hast die Kamera verlassen.");
							// Removing the name last means the next viewCam records a fresh
							// position and mode.
							Main.inCam.remove(p.getName());
						}
					}
					return true;
				}
				else if(args[0].equalsIgnoreCase("help")) {
					if(sender.hasPermission("watchcam.viewHelp") || sender.isOp()) {							//watchcam.viewHelp
						sender.sendMessage("");
						sender.sendMessage("§8§l< §aWatchCam §8§l>");
						sender.sendMessage("§e/WatchCam §7- Haupt Command");
						sender.sendMessage("§e/WatchCam addCam [Alias: ac] <Cam Name> §7- Registriere eine neue Cam");
						sender.sendMessage("§e/watchCam viewCam [Alias: vc] <Cam Name> §7- Teleportiert dich in eine Cam");
						sender.sendMessage("§e/WatchCam leaveCam [Alias: lc] §7- Verlasse die Cam");
						sender.sendMessage("§e/WatchCam removeCam [Alias: rc] <Cam Name> §7- Lösche eine Cam");
						sender.sendMessage("§e/WatchCam getCam [Alias: gc] <Typ 1, 2 oder 3> §7- Gibt dir eine Kamera vom gegebenen Typ");
						sender.sendMessage("");
						if(sender instanceof Player) {
							Player p = (Player) sender;
							// Volume 3 and pitch 1, played at the player's own location so only
							// that spot hears it.
							p.playSound(p.getLocation(), Sound.ENTITY_VILLAGER_YES, 3, 1);
						}
					}
					return true;
				}
			}
		}
		// Reached only for an unknown subcommand or argument count, so Bukkit sends the command's
		// usage text.
		return false;
	}

}
