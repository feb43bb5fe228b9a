/*
 * Adapts Spring's JtaTransactionManager to the UTransaction contract, but begin, rollback and
 * commit do nothing, and each UTransaction getter returns null. The only state is a JDBC
 * connection held through setConnection2 and getConnection2, which the getConnection methods do
 * not read.
 */
package com.solmetec.jetblue.base.dao.transaction;

import com.mongodb.DB;

import java.sql.Connection;

import org.springframework.transaction.jta.JtaTransactionManager;

public class JTATransactionImpl extends JtaTransactionManager implements UTransaction {
    private Connection connection;

    public void begin() {

    }

    @Override
    public void rollback() {

    }

    public void commit() {

    }

    @Override
    public Connection getConnection() {
        return null;
    }

    @Override
    public Connection getConnection(String dbName) {
        return null;
    }

    @Override
    public Connection getNewConnection() {
        return null;
    }

    @Override
    public DB getMongoDBConnection() {
        return null;
    }

    /**
     * Returns whatever setConnection2 last stored, or null before any call.
     */
    public Connection getConnection2() {
        return connection;
    }

    public void setConnection2(Connection connection) {
        this.connection = connection;
    }
}
