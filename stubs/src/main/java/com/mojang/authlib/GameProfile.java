// Stand-in for Mojang authlib's GameProfile.
package com.mojang.authlib;

import java.util.UUID;

import com.mojang.authlib.properties.PropertyMap;

public class GameProfile {

	private final PropertyMap properties = new PropertyMap();

	/**
	 * The id and name are dropped here; authlib's GameProfile keeps them.
	 */
	public GameProfile(UUID id, String name) {
	}

	public PropertyMap getProperties() { return properties; }
}
