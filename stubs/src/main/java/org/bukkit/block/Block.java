// Stand-in for Bukkit's Block, here always a sign.
package org.bukkit.block;

public class Block {

	private final Sign state = new Sign();

	public Object getState() { return state; }
}
