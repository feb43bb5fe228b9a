/*
 * Holds the six string settings of one query condition in private fields, readable and changeable
 * only through its getter and setter pairs; the class itself neither reads a request nor builds a
 * query.
 */
package com.solmetec.jetblue.webframework.util;

/**
 * A query condition taken from a request parameter; every value is "" when not set.
 */
public class Parameter {
	private String name = "";
	private String requestName = "";
	private String type = "";
	private String op = "";
	private String or = "";
	private String norequest = "";

	public String getName() {
		return name;
	}

	/**
	 * Each setter stores its argument unchanged, with no null or blank check, so setName(null)
	 * makes getName() return null instead of "", and the same holds for the other five setters.
	 */
	public void setName(String name) {
		this.name = name;
	}

	public String getRequestName() {
		return requestName;
	}

	public void setRequestName(String requestName) {
		this.requestName = requestName;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getOp() {
		return op;
	}

	public void setOp(String op) {
		this.op = op;
	}

	public String getOr() {
		return or;
	}

	public void setOr(String or) {
		this.or = or;
	}

	public String getNorequest() {
		return norequest;
	}

	public void setNorequest(String norequest) {
		this.norequest = norequest;
	}
}
