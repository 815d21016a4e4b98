// Stand-in for Bukkit's PlayerInventory.
package org.bukkit.inventory;

import java.util.ArrayList;

import org.bukkit.entity.Player;

public class PlayerInventory extends ArrayList<ItemStack> {

	private final Player owner;

	public PlayerInventory(Player owner) { this.owner = owner; }

	/**
	 * Always appends and returns nothing; Bukkit's addItem fills stacks and returns what did not
	 * fit.
	 */
	public void addItem(ItemStack... items) {
		for (ItemStack item : items) {
			add(item);
			owner.see("gets " + item.getItemMeta().getDisplayName());
		}
	}
}
