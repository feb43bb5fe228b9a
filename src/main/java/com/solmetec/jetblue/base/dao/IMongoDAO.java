/*
 * Contract of the MongoDB data access: finding one document or many, optionally sorted or cut to a
 * page, and saving, updating or removing TableObjects on a given collection, a given database or
 * the configured one.
 */
package com.solmetec.jetblue.base.dao;

import com.solmetec.jetblue.core.model.TableObject;
import com.mongodb.BasicDBObject;
import com.mongodb.DB;
import com.mongodb.DBCollection;

import java.util.List;

public interface IMongoDAO {
	TableObject find(BasicDBObject basic, DBCollection collection);

	TableObject find(BasicDBObject basic, DBCollection collection, String sortColumnName);

	TableObject find(BasicDBObject basic, DBCollection collection, String sortColumnName, int order);

	TableObject[] query(BasicDBObject basic, DBCollection collection);

	TableObject[] query(BasicDBObject basic, DBCollection collection, String sortColumnName);

	TableObject[] query(BasicDBObject basic, DBCollection collection, String sortColumnName, int order);

	/**
	 * Page is 1-based and rows is the page size; in MongoDAOImpl a paged query also records the
	 * counts that getTotalpage and getRecordcount return.
	 */
	TableObject[] query(BasicDBObject basic, DBCollection collection, int page, int rows);

	TableObject[] query(BasicDBObject basic, DBCollection collection, int page, int rows, String sortColumnName);

	TableObject[] query(BasicDBObject basic, DBCollection collection, int page, int rows, String sortColumnName,
			int order);

	TableObject[] query(DBCollection collection);

	TableObject[] query(DBCollection collection, int page, int rows);

	/**
	 * Both reflect the last paged query on this instance, so read them right after it.
	 */
	long getTotalpage();

	long getRecordcount();

	void save(List<TableObject> objectlist);

	void save(DB db, List<TableObject> objectlist);

	void save(DB db, List<TableObject> objectlist, boolean isTrigger);

	void update(List<TableObject> objectlist);

	void update(DB db, List<TableObject> objectlist);

	void remove(List<TableObject> objectlist);

	void remove(DBCollection collection, List<TableObject> objectlist);
}
