/*
 * Reads a raw map's value as text, so an Integer 3 gives "3"; the map itself must not be null.
 */
package cn.mividor.extension.util;

import java.util.Map;

public class Utils {
	/** The map's value for key as text, or "" when it has none. */
	public static String getItem(Map map, String key) {
		Object value = map.get(key);
		return value == null ? "" : value.toString();
	}
}
