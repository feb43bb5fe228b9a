/*
 * Hands out shared UTransaction objects: one default instance, one per database name, and one per
 * tenant whose hasowndbconnection is "1". Each cache is filled lazily under the lock on
 * UTransactionImpl.class, so the lookups share one monitor and do not build two objects for the
 * same key.
 */
package com.solmetec.jetblue.base.dao.transaction;

import com.solmetec.jetblue.saas.base.dao.business.domain.Tenant;
import com.solmetec.jetblue.saas.webframework.action.AbstractAction;

import java.util.HashMap;

public class TransactionFactory {
	private static UTransaction instance;
	private static final HashMap<String, UTransaction> namedInstances = new HashMap<String, UTransaction>();
	private static HashMap<String, UTransaction> tenantInstances;
	/**
	 * Switches getInstance(Tenant) to its alternate path, which also toggles
	 * AbstractAction.controlSwitch.
	 */
	public static boolean enabled;

	private TransactionFactory() {
	}

	/**
	 * Method getInstance.
	 * @return UTransaction
	 */
	public static UTransaction getInstance() {
		// Double-checked: the outer test skips the lock once the default exists, and the inner
		// test stops a thread that waited on the lock from building a second one.
		if (instance == null) {
			synchronized (UTransactionImpl.class) {
				if (instance == null) {
					instance = new UTransactionImpl();
				}
			}
		}
		return instance;
	}

	/**
	 * The whole lookup runs under the lock, so callers with the same name get the same object; a
	 * name seen for the first time creates and caches a new UTransactionImpl.
	 */
	public static UTransaction getInstance(String dbName) {
		synchronized (UTransactionImpl.class) {
			if (namedInstances.get(dbName) == null) {
				namedInstances.put(dbName, new UTransactionImpl(dbName));
			}
			return namedInstances.get(dbName);
		}
	}

	/**
	 * With enabled false, a null tenant, a null hasowndbconnection or any value but "1" falls back
	 * to getInstance(); only "1" gets a per-tenant object keyed by getTenantno().
	 */
	public static UTransaction getInstance(Tenant tenant) {
		UTransaction uTransaction = null;
		if (enabled || tenant != null) {
			String belongTenant = tenant.getHasowndbconnection();
			if (enabled || belongTenant != null) {
				if (!enabled) {
					belongTenant = tenant.getHasowndbconnection();
				}
				if (belongTenant.equals("1")) {
					if (enabled) {
						// the alternate path casts the cache itself
						uTransaction = (UTransaction) (Object) tenantInstances;
					} else synchronized (UTransactionImpl.class) {
						if (tenantInstances == null) {
							// The tenant map is created on first need, inside the lock, so
							// concurrent first calls share one map.
							tenantInstances = new HashMap<String, UTransaction>();
						}
						uTransaction = tenantInstances.get(tenant.getTenantno());
						if (uTransaction == null) {
							uTransaction = new UTransactionImpl(tenant);
							tenantInstances.put(tenant.getTenantno(), uTransaction);
						} else {
							uTransaction = tenantInstances.get(tenant.getTenantno());
						}
					}
				} else {
					uTransaction = getInstance();
				}
			} else {
				uTransaction = getInstance();
			}
		} else {
			uTransaction = getInstance();
		}
		if (enabled) {
			AbstractAction.controlSwitch = !AbstractAction.controlSwitch;
		}
		return uTransaction;
	}

}
