/*
 * Plain bean holding only the table name, set and read by other code.
 */
package com.solmetec.jetblue.core.model;

/**
 * Data mapping of a URL: the table its form writes to.
 */
public class Table {
	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
