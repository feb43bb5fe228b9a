/*
 * Plain holder for one subquery: its SQL text, a foreign-key name and a Parameter array, each
 * stored and returned by reference without checks.
 */
package com.solmetec.jetblue.webframework.util;

public class SubQuery{

		private String sql;
		private String fk;
		
		private Parameter[] parameters;

		public String getFk() {
			return fk;
		}

		public void setFk(String fk) {
			this.fk = fk;
		}

		public Parameter[] getParameters() {
			return parameters;
		}

		public void setParameters(Parameter[] parameters) {
			this.parameters = parameters;
		}

		public String getSql() {
			return sql;
		}

		public void setSql(String sql) {
			this.sql = sql;
		}
		
}
