/*
 * Pairs the user number with the user's Tenant; both are plain values with no checks.
 */
package com.solmetec.jetblue.saas.base.dao.business.domain;

import java.io.Serializable;

/**
 * The user kept in the session after logon.
 */
public class LoginUser implements Serializable {
	private static final long serialVersionUID = 1L;
	private String usrno;
	/**
	 * The tenant can be handed to UTransactionImpl, which uses its number as the catalog.
	 */
	private Tenant tenant;

	public String getUsrno() {
		return usrno;
	}

	public void setUsrno(String usrno) {
		this.usrno = usrno;
	}

	public Tenant getTenant() {
		return tenant;
	}

	public void setTenant(Tenant tenant) {
		this.tenant = tenant;
	}
}
