package com.alviria.helper;

import java.util.UUID;

/**
 * @Description: 一般用于唯一性的判断（适用于事件）
 *
 */
public class IdentityUtil {

	/**
	 * Return an unique ID.
	 * @return a unique id
	 */
	public static String getUuid() {
		// A random UUID as a 36-character string with hyphens.
		return UUID.randomUUID().toString();
	}
}
