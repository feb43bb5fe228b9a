/*
 * Defines the handle DAO code uses to roll back and to obtain JDBC or MongoDB connections.
 */
package com.solmetec.jetblue.base.dao.transaction;

import com.mongodb.DB;

import java.sql.Connection;

public interface UTransaction {
    void rollback();

    Connection getConnection();

    Connection getConnection(String dbName);

    Connection getNewConnection();

    DB getMongoDBConnection();
}
