/*
 * Opens connections through DBFactory for one catalog and remembers, per thread, the last one
 * getConnection handed out so rollback can reach it. getNewConnection and the MongoDB handle are
 * not tracked. Call getConnection on the same thread before rollback, otherwise there is no
 * connection to roll back.
 */
package com.solmetec.jetblue.base.dao.transaction;

import com.solmetec.jetblue.base.dao.jdbc.DBFactory;
import com.solmetec.jetblue.saas.base.dao.business.domain.Tenant;
import com.mongodb.DB;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * JDBC transactions on the configured database, or on a named one
 * (a tenant's own database is named by its tenant number).
 */
public class UTransactionImpl implements UTransaction {
	private String dbName;
	// the connection handed out to each thread, the one rollback() rolls back
	private final ThreadLocal<Connection> connection = new ThreadLocal<Connection>();

	public UTransactionImpl() {
	}

	public UTransactionImpl(String dbName) {
		this.dbName = dbName;
	}

	/**
	 * The tenant number becomes the catalog name passed to setCatalog.
	 */
	public UTransactionImpl(Tenant tenant) {
		this(tenant.getTenantno());
	}

	@Override
	public void rollback() {
		try {
			connection.get().rollback();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	@Override
	public Connection getConnection() {
		return getConnection(dbName);
	}

	@Override
	public Connection getConnection(String dbName) {
		// Each call replaces the thread's remembered connection; an earlier one is not closed
		// here.
		connection.set(DBFactory.getInstance().getConnection(dbName));
		return connection.get();
	}

	@Override
	public Connection getNewConnection() {
		return DBFactory.getInstance().getConnection(dbName);
	}

	@Override
	public DB getMongoDBConnection() {
		return DBFactory.getMongoDBInstance().getConnection();
	}
}
