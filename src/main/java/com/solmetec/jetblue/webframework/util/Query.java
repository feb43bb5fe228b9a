/*
 * Holds a mapping's <query>: sql, parameters and link, where link is null when there is none.
 * subQuery exists from the start and has no setter, so MainServlet fills it in place through
 * getSubQuery.
 */
package com.solmetec.jetblue.webframework.util;

public class Query {
	private String sql;
	private Parameter[] parameters = new Parameter[0];
	private Link link;
	private SubQuery subQuery = new SubQuery();

	public String getSql() {
		return sql;
	}

	public void setSql(String sql) {
		this.sql = sql;
	}

	public Parameter[] getParameters() {
		return parameters;
	}

	public void setParameters(Parameter[] parameters) {
		this.parameters = parameters;
	}

	public Link getLink() {
		return link;
	}

	public void setLink(Link link) {
		this.link = link;
	}

	public SubQuery getSubQuery() {
		return subQuery;
	}
}
