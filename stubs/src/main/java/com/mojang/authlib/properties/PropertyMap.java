// Stand-in for Mojang authlib's PropertyMap, several values a key.
package com.mojang.authlib.properties;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PropertyMap extends HashMap<String, List<Property>> {

	public void put(String key, Property value) {
		if (!containsKey(key)) {
			put(key, new ArrayList<Property>());
		}
		get(key).add(value);
	}

	public void removeAll(String key) { remove(key); }
}
