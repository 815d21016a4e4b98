package de.syretix.camera;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.authlib.GameProfile;

import java.io.File;
import java.lang.reflect.Field;

import org.bukkit.GameMode;
import org.bukkit.Server;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.meta.SkullMeta;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Runs the plug-in in the stand-in server, driven by the start's action lines. */
class WatchCamTest {

	/**
	 * Replaced before every test, so senders, their messages, permissions and positions never
	 * carry over between tests.
	 */
	private Server server;

	@BeforeEach
	void start() throws Exception {
		// Cameras live on disk and would survive into the next test, where "ac hall" would then
		// hit the already-exists message.
		new File("plugins/WatchCam/cameras.yml").delete();
		// The set is static and outlives any Server. A name left in it by an earlier test would
		// keep that player's moves cancelled.
		Main.inCam.clear();
		// Building the Server reads plugin.yml, registers its commands and calls onEnable, so the
		// plug-in starts fresh here.
		server = new Server();
	}

	private void act(String... lines) throws Exception {
		for (String line : lines) {
			server.act(line);
		}
	}

	/**
	 * Server.sender makes a Player for every name but "console", so this cast fails only for the
	 * console.
	 */
	private Player player(String name) {
		return (Player) server.sender(name);
	}

	/**
	 * Matches any substring of any message, so "Diese Kamera gibt es schon" is found inside a
	 * longer coloured line.
	 */
	private boolean saw(String name, String text) {
		for (String line : server.sender(name).seen) {
			if (line.contains(text)) {
				return true;
			}
		}
		return false;
	}

	/** Camera "hall" at 5 70 5, Alice (op) back at 1 64 1. */
	private void hallAndAliceAway() throws Exception {
		// The camera is stored at Alice's position when she adds it, so it lands at 5 70 5. Moving
		// her back to 1 64 1 gives a return position that differs from the camera.
		act("Alice op", "Alice move 5 70 5", "Alice /watchcam ac hall", "Alice move 1 64 1");
	}

	/**
	 * Reads the file again on each call, so it sees what the plug-in saved. A stored Location
	 * comes back through the "==: Location" tag, and its toString gives "x y z".
	 */
	private Object stored(String file, String path) {
		return YamlConfiguration.loadConfiguration(new File("plugins/WatchCam/" + file)).get(path);
	}

	@Test
	void infoShowsVersionCreatorAndHelpHintToPermittedOnly() throws Exception {
		act("Alice /WatchCam", "Bob perm watchcam.viewHelp", "Bob /watchcam", "console /watchcam");
		assertTrue(saw("Alice", "§7v1.1 Beta"));
		assertTrue(saw("Alice", "§7Plugin by §3examplecreator <https://channel.example/examplecreator>"));
		assertFalse(saw("Alice", "/WatchCam help"));
		assertTrue(saw("Bob", "§e/WatchCam help"));
		// An exact list match: the console gets the line without the link that Alice's clickable
		// text shows as " <...>".
		assertTrue(server.sender("console").seen.contains("§7Plugin by §3examplecreator"));
	}

	@Test
	void helpListsCommandsWithSoundOnlyWithPermission() throws Exception {
		act("Alice perm watchcam.viewHelp", "Alice /watchcam help", "Bob /watchcam help");
		assertTrue(saw("Alice", "§e/WatchCam addCam [Alias: ac] <Cam Name>"));
		assertTrue(saw("Alice", "sound ENTITY_VILLAGER_YES"));
		assertFalse(saw("Bob", "addCam"));
	}

	@Test
	void addCamStoresPositionOnceAndNeedsAPlayer() throws Exception {
		// The second add at 1 64 1 is refused, so the stored position stays 5.0 70.0 5.0. The
		// console's add fails because it is no Player.
		act("Alice op", "Alice move 5 70 5", "Alice /watchcam addCam hall", "Alice move 1 64 1", "Alice /watchcam ac hall", "console /watchcam ac hall");
		assertEquals("5.0 70.0 5.0", stored("cameras.yml", "hall.Camera").toString());
		assertTrue(saw("Alice", "Diese Kamera gibt es schon"));
		assertTrue(saw("console", "Du musst ein Spieler sein!"));
	}

	@Test
	void removeCamDeletesAndReportsUnknown() throws Exception {
		act("Alice op", "Alice /watchcam ac hall", "Alice /watchcam removeCam hall", "Alice /watchcam rc hall");
		// Null means the plug-in removed the whole "hall" section and saved the file.
		assertEquals(null, stored("cameras.yml", "hall.Camera"));
		assertTrue(saw("Alice", "Diese Cam existiert nicht!"));
	}

	@Test
	void viewCamTeleportsIntoSpectatorAndKeepsReturnPosition() throws Exception {
		hallAndAliceAway();
		act("Alice /watchcam viewCam hall", "Alice /watchcam vc nowhere");
		assertEquals("5.0 70.0 5.0", player("Alice").getLocation().toString());
		assertEquals(GameMode.SPECTATOR, player("Alice").getGameMode());
		// The return position is the one held before the teleport (1 64 1), not the camera's.
		assertEquals("1.0 64.0 1.0", stored("backLoc.yml", "Alice").toString());
		assertTrue(saw("Alice", "§cDiese Cam wurde noch nicht registriert."));
	}

	@Test
	void leaveCamReturnsToPositionAndFormerMode() throws Exception {
		hallAndAliceAway();
		// A mode other than the SURVIVAL start is set, so the test can tell whether leaving
		// restores the former mode or a fixed one.
		player("Alice").setGameMode(GameMode.CREATIVE);
		act("Alice /watchcam vc hall", "Alice /watchcam leaveCam");
		assertEquals("1.0 64.0 1.0", player("Alice").getLocation().toString());
		assertEquals(GameMode.CREATIVE, player("Alice").getGameMode());
		assertTrue(saw("Alice", "Du hast die Kamera verlassen."));
	}

	@Test
	void getCamGivesTexturedHeadOnlyWithPermission() throws Exception {
		// Being op is not enough: without watchcam.get the inventory stays empty.
		act("Alice op", "Alice /watchcam gc 1");
		assertTrue(player("Alice").getInventory().isEmpty());
		act("Alice perm watchcam.get", "Alice /watchcam getCam 1");
		SkullMeta meta = player("Alice").getInventory().get(0).getItemMeta();
		assertEquals("§aWatchCam §8- §7Typ §e1", meta.getDisplayName());
		// SkullMeta has no getter for its profile, so the test reads the private field by
		// reflection. It checks only the first characters of the texture value.
		Field profile = SkullMeta.class.getDeclaredField("profile");
		profile.setAccessible(true);
		assertTrue(((GameProfile) profile.get(meta)).getProperties().get("textures").get(0).getValue().startsWith("eyJ0"));
	}

	@Test
	void signOverCameraIsRewrittenAndClickViewsIt() throws Exception {
		hallAndAliceAway();
		// Each sign action replaces the sign that "click" uses, so Bob's click hits the hall sign.
		// Bob, with neither op nor any permission, stays where he started.
		act("Alice sign [WatchCam] nowhere", "Alice sign [WatchCam] hall", "Bob click");
		// A sign naming an unregistered camera keeps its typed lines.
		assertTrue(saw("Alice", "sign: [[WatchCam]] [nowhere] [] []"));
		assertTrue(saw("Alice", "sign: [§eKamera] [hall] [§8§l< §aWatchCam §8§l>] [§7Rechtsklick]"));
		assertEquals("0.0 64.0 0.0", player("Bob").getLocation().toString());
		act("Alice click");
		assertEquals("5.0 70.0 5.0", player("Alice").getLocation().toString());
	}

	@Test
	void enableRemovesLeftOverReturnPositions() throws Exception {
		File back = new File("plugins/WatchCam/backLoc.yml");
		back.createNewFile();
		// A second Server enables the plug-in again while the leftover file exists.
		new Server();
		assertFalse(back.exists());
	}

	@Test
	void inCameraMovesAreRefusedUntilLeft() throws Exception {
		hallAndAliceAway();
		// The cancelled move makes Server.act show "cannot move" and keep Alice at the camera.
		act("Alice /watchcam vc hall", "Alice move 6 70 5");
		assertEquals("5.0 70.0 5.0", player("Alice").getLocation().toString());
		act("Alice /watchcam lc", "Alice move 2 64 2");
		assertEquals("2.0 64.0 2.0", player("Alice").getLocation().toString());
	}

	@Test
	void switchingCamerasStillLeavesToFirstPosition() throws Exception {
		hallAndAliceAway();
		// A second camera "B" is added at 9 70 9, and Alice goes back to 1 64 1.
		act("Alice move 9 70 9", "Alice /watchcam ac B", "Alice move 1 64 1");
		player("Alice").setGameMode(GameMode.CREATIVE);
		// Viewing B while already in hall must not overwrite the saved return position or mode
		// with hall's.
		act("Alice /watchcam vc hall", "Alice /watchcam vc B", "Alice /watchcam lc");
		assertEquals("1.0 64.0 1.0", player("Alice").getLocation().toString());
		assertEquals(GameMode.CREATIVE, player("Alice").getGameMode());
		// Main.inCam holds player names, so "Alice" must be gone once she has left.
		assertFalse(Main.inCam.contains("Alice"));
		act("Alice move 2 64 2");
		assertEquals("2.0 64.0 2.0", player("Alice").getLocation().toString());
	}
}
