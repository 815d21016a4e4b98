// Stand-in for Bukkit's SkullMeta, the only item meta called for.
package org.bukkit.inventory.meta;

import com.mojang.authlib.GameProfile;

public class SkullMeta {

	private String displayName;
	/** Set only by reflection, as on a real server. */
	private GameProfile profile;

	public String getDisplayName() { return displayName; }

	public void setDisplayName(String displayName) { this.displayName = displayName; }
}
