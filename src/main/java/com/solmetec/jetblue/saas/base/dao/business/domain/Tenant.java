/*
 * Carries a tenant's identity; UTransactionImpl(Tenant) passes the tenant number to setCatalog, so
 * it must equal a real database name.
 */
package com.solmetec.jetblue.saas.base.dao.business.domain;

import java.io.Serializable;

/**
 * A tenant; one with its own database connection ("1") works in the
 * database named by its tenant number.
 */
public class Tenant implements Serializable {
	private static final long serialVersionUID = 1L;
	private String tenantno;
	/**
	 * Kept as text, not a boolean; nothing here checks its value.
	 */
	private String hasowndbconnection;

	public String getTenantno() {
		return tenantno;
	}

	public void setTenantno(String tenantno) {
		this.tenantno = tenantno;
	}

	public String getHasowndbconnection() {
		return hasowndbconnection;
	}

	public void setHasowndbconnection(String hasowndbconnection) {
		this.hasowndbconnection = hasowndbconnection;
	}
}
