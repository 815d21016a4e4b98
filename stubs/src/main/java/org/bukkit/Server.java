// Stand-in for a Minecraft server with the Bukkit API: loads the plug-in that plugin.yml names,
// runs its commands and events, and is the start, reading action lines (README.md) from stdin.
package org.bukkit;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {

	public static Server running;

	private final PluginManager pluginManager = new PluginManager();
	private final Map<String, Command> commands = new HashMap<String, Command>();
	private final Map<String, CommandSender> senders = new HashMap<String, CommandSender>();
	private final JavaPlugin plugin;
	private Block lastSign;

	public Server() throws Exception {
		running = this;
		sender("console").setOp(true);
		Map<?, ?> description = new Yaml().load(getClass().getClassLoader().getResourceAsStream("plugin.yml"));
		for (Object name : ((Map<?, ?>) description.get("commands")).keySet()) {
			commands.put(name.toString().toLowerCase(), new Command(name.toString()));
		}
		plugin = (JavaPlugin) Class.forName((String) description.get("main")).newInstance();
		plugin.onEnable();
	}

	public PluginManager getPluginManager() { return pluginManager; }

	/**
	 * Always SURVIVAL here, whereas a Bukkit server returns the default mode set in its
	 * configuration.
	 */
	public GameMode getDefaultGameMode() { return GameMode.SURVIVAL; }

	public Command getPluginCommand(String name) { return commands.get(name.toLowerCase()); }

	public Player getPlayerExact(String name) { return senders.get(name) instanceof Player ? (Player) senders.get(name) : null; }

	/** The player of that name, made on first mention; "console" is the server console. */
	public CommandSender sender(String name) {
		if (!senders.containsKey(name)) {
			senders.put(name, name.equals("console") ? new CommandSender(name) : new Player(name, this));
		}
		return senders.get(name);
	}

	/** Runs a command line without its slash; a false result shows the sender the usage text. */
	public boolean dispatchCommand(CommandSender sender, String line) {
		String[] words = line.split(" ");
		Command cmd = getPluginCommand(words[0]);
		try {
			if (cmd == null) {
				sender.sendMessage("Unknown command.");
			} else if (!cmd.getExecutor().onCommand(sender, cmd, words[0], Arrays.copyOfRange(words, 1, words.length))) {
				// On a false result this sends just "/" and the command name. Bukkit instead sends
				// the usage lines from plugin.yml with <command> replaced by the label, and
				// nothing when no usage is set.
				sender.sendMessage("/" + cmd.getName());
			}
		} catch (RuntimeException e) {
			sender.sendMessage("The command failed: " + e);
		}
		return cmd != null;
	}

	public void act(String line) throws Exception {
		String[] words = line.split(" ");
		CommandSender sender = sender(words[0]);
		if (words[1].startsWith("/")) {
			dispatchCommand(sender, line.substring(words[0].length() + 2));
		} else if (words[1].equals("op")) {
			sender.setOp(true);
		} else if (words[1].equals("perm")) {
			sender.addPermission(words[2]);
		} else if (words[1].equals("move")) {
			Player p = (Player) sender;
			PlayerMoveEvent move = new PlayerMoveEvent(p, p.getLocation(), new Location(
					Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4])));
			pluginManager.callEvent(move);
			if (move.isCancelled()) {
				p.see("cannot move");
			} else {
				p.teleport(move.getTo());
			}
		} else if (words[1].equals("sign")) {
			SignChangeEvent change = new SignChangeEvent(new String[] { words[2], words.length > 3 ? words[3] : "", "", "" });
			pluginManager.callEvent(change);
			lastSign = new Block();
			String shown = "sign:";
			for (int i = 0; i < 4; i++) {
				((Sign) lastSign.getState()).setLine(i, change.getLine(i));
				shown += " [" + change.getLine(i) + "]";
			}
			sender.see(shown);
		} else if (words[1].equals("click")) {
			pluginManager.callEvent(new PlayerInteractEvent((Player) sender, Action.RIGHT_CLICK_BLOCK, lastSign));
		}
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
		for (String line = in.readLine(); line != null; line = in.readLine()) {
			if (!line.trim().isEmpty()) {
				server.act(line.trim());
			}
		}
		server.plugin.onDisable();
	}
}
