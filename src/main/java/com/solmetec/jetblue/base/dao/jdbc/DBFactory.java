/*
 * Keeps one settings reader for the process, loaded from db.properties on first use, and builds
 * JDBC connections and one shared MongoDB database from it. Each getConnection call opens a fresh
 * connection that the caller must close, while the MongoDB handle is made once and reused. Both
 * static getters are synchronized so concurrent first calls create a single instance.
 */
package com.solmetec.jetblue.base.dao.jdbc;

import com.mongodb.DB;
import com.mongodb.MongoClient;

import java.io.IOException;
import java.io.InputStream;
import java.net.UnknownHostException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

/**
 * Hands out JDBC connections and the MongoDB database set in db.properties on the classpath.
 */
public class DBFactory {
	private static DBFactory instance;
	private static MongoDBInstance mongoDBInstance;
	private final DBInfo dbInfo;

	private DBFactory() {
		Properties properties = new Properties();
		// An I/O failure reading the file becomes an IllegalStateException, so the first
		// getInstance call fails rather than running without settings.
		try (InputStream in = DBFactory.class.getClassLoader().getResourceAsStream("db.properties")) {
			properties.load(in);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		dbInfo = new DBInfo(properties);
	}

	public static synchronized DBFactory getInstance() {
		if (instance == null) {
			instance = new DBFactory();
		}
		return instance;
	}

	public DBInfo getDBInfo() {
		return dbInfo;
	}

	/**
	 * A new connection, to the named database when dbName is set.
	 */
	public Connection getConnection(String dbName) {
		try {
			Connection conn = DriverManager.getConnection(dbInfo.get("jdbc.url"), dbInfo.get("jdbc.user"),
					dbInfo.get("jdbc.password"));
			// Without dbName the connection stays on the catalog that jdbc.url selects.
			if (dbName != null) {
				conn.setCatalog(dbName);
			}
			return conn;
		} catch (SQLException e) {
			throw new IllegalStateException(e);
		}
	}

	public static synchronized MongoDBInstance getMongoDBInstance() {
		if (mongoDBInstance == null) {
			DBInfo info = getInstance().getDBInfo();
			try {
				// mongo.port must parse as an integer, otherwise NumberFormatException escapes.
				mongoDBInstance = new MongoDBInstance(new MongoClient(info.get("mongo.host"),
						Integer.parseInt(info.get("mongo.port"))).getDB(info.get("mongo.database")));
			} catch (UnknownHostException e) {
				throw new IllegalStateException(e);
			}
		}
		return mongoDBInstance;
	}

	public static class MongoDBInstance {
		private final DB db;

		MongoDBInstance(DB db) {
			this.db = db;
		}

		public DB getConnection() {
			return db;
		}
	}
}
