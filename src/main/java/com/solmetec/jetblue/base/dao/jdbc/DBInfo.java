/*
 * Read-only view of the loaded settings; only getDbType is public, while raw lookups by name stay
 * inside this package.
 */
package com.solmetec.jetblue.base.dao.jdbc;

import java.util.Properties;

/**
 * The database settings of db.properties.
 */
public class DBInfo {
	private final Properties properties;

	DBInfo(Properties properties) {
		this.properties = properties;
	}

	public String getDbType() {
		return properties.getProperty("db.type");
	}

	String get(String name) {
		return properties.getProperty(name);
	}
}
