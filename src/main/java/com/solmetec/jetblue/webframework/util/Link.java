/*
 * Holds one <link> element of a query. op is null when its attribute is absent. parameters starts
 * as an empty array, so a link with no parameter elements still gives an array rather than null.
 */
package com.solmetec.jetblue.webframework.util;

/**
 * Parameters joined by their own operator into one bracketed condition.
 */
public class Link {
	private String op;
	private Parameter[] parameters = new Parameter[0];

	public String getOp() {
		return op;
	}

	public void setOp(String op) {
		this.op = op;
	}

	public Parameter[] getParameters() {
		return parameters;
	}

	public void setParameters(Parameter[] parameters) {
		this.parameters = parameters;
	}
}
