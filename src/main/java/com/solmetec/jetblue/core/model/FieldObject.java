/*
 * One named value of a row: key is the column or document key, value its text (null when absent),
 * type the SQL type name when read from metadata.
 */
package com.solmetec.jetblue.core.model;

import java.io.Serializable;

public class FieldObject implements Serializable {
	private static final long serialVersionUID = 1L;
	private String key;
	private String value;
	private String type;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
