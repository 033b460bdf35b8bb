/*
 * Translates snake_case keys into the reply's camelCase names. "user_id" gives "userId", while a
 * key with no entry, such as "amount", comes back unchanged.
 */
package cn.mividor.extension.util;

import java.util.HashMap;
import java.util.Map;

/** Gives the name under which the Gyyx server's reply carries a value. */
public class ChangeParamUtil {
	private static final Map<String, String> NAMES = new HashMap<>();

	static {
		NAMES.put("common_param", "commonParam");
		NAMES.put("order_no", "orderNo");
		NAMES.put("user_id", "userId");
	}

	public static String getValue(String name) {
		String value = NAMES.get(name);
		return value == null ? name : value;
	}
}
