// Stand-in for Bukkit's FileConfiguration: values by path, '.' separating nested sections.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Location;
import org.yaml.snakeyaml.Yaml;

/**
 * Keeps values in nested maps addressed by dotted paths, falls back to added defaults, and reads
 * and writes them as YAML through SnakeYAML.
 */
public class FileConfiguration {

	private Map<String, Object> root = new LinkedHashMap<String, Object>();
	private final Map<String, Object> defaults = new HashMap<String, Object>();

	public boolean contains(String path) { return get(path) != null; }

	public Object get(String path) {
		Object node = root;
		for (String key : path.split("\\.")) {
			node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
		}
		return node != null ? node : defaults.get(path);
	}

	/** A null value removes the path and all below it. */
	@SuppressWarnings("unchecked")
	public void set(String path, Object value) {
		String[] keys = path.split("\\.");
		Map<String, Object> section = root;
		for (int i = 0; i < keys.length - 1; i++) {
			if (!(section.get(keys[i]) instanceof Map)) {
				section.put(keys[i], new LinkedHashMap<String, Object>());
			}
			section = (Map<String, Object>) section.get(keys[i]);
		}
		if (value == null) {
			section.remove(keys[keys.length - 1]);
		} else {
			section.put(keys[keys.length - 1], value);
		}
	}

	public void addDefault(String path, Object value) { defaults.put(path, value); }

	/** A missing or unreadable file leaves the configuration empty. */
	@SuppressWarnings("unchecked")
	public void load(File file) {
		try (Reader in = new InputStreamReader(new FileInputStream(file), "UTF-8")) {
			Object data = new Yaml().load(in);
			if (data instanceof Map) {
				root = (Map<String, Object>) convert(data, false);
			}
		} catch (IOException e) {
			// nothing to read
		}
	}

	public void save(File file) throws IOException {
		file.getAbsoluteFile().getParentFile().mkdirs();
		try (Writer out = new OutputStreamWriter(new FileOutputStream(file), "UTF-8")) {
			new Yaml().dump(convert(root, true), out);
		}
	}

	/** Writes a Location as a section tagged "==: Location" when saving, and reads it back when loading. */
	private static Object convert(Object value, boolean saving) {
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		if (value instanceof Location) {
			Location location = (Location) value;
			map.put("==", "Location");
			// Bukkit also stores the world, yaw and pitch of a Location; this stub keeps only x, y
			// and z.
			map.put("x", location.getX());
			map.put("y", location.getY());
			map.put("z", location.getZ());
			return map;
		}
		if (!(value instanceof Map)) {
			return value;
		}
		for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
			map.put(String.valueOf(entry.getKey()), convert(entry.getValue(), saving));
		}
		if (!saving && "Location".equals(map.get("=="))) {
			return new Location((Double) map.get("x"), (Double) map.get("y"), (Double) map.get("z"));
		}
		return map;
	}
}
