// Stand-in for Bukkit's CommandSender, also the server console.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CommandSender {

	private final String name;
	private boolean op;
	private final Set<String> permissions = new HashSet<String>();
	/** Everything this sender was shown, in order. */
	public final List<String> seen = new ArrayList<String>();

	public CommandSender(String name) { this.name = name; }

	public String getName() { return name; }

	public boolean isOp() { return op; }

	public void setOp(boolean op) { this.op = op; }

	/** True only for a granted node: being op grants none. */
	public boolean hasPermission(String node) { return permissions.contains(node); }

	public void addPermission(String node) { permissions.add(node); }

	public void sendMessage(String message) { see(message); }

	/** Keeps and prints what the sender is shown. */
	public void see(String what) {
		seen.add(what);
		System.out.println(name + ": " + what);
	}
}
