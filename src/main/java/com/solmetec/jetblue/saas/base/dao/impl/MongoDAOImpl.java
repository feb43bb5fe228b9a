/*
 * Maps MongoDB documents to and from TableObjects with the DBCollection API. Reads run a find,
 * optionally sorted and paged, and copy each document key into a text field; paged reads also
 * store the counts that getTotalpage and getRecordcount report. Writes take the collection from
 * each object's table name and select the target document through match. The counts are plain
 * fields, so concurrent paged queries on one instance overwrite each other's figures.
 */
package com.solmetec.jetblue.saas.base.dao.impl;

import com.solmetec.jetblue.base.dao.IMongoDAO;
import com.solmetec.jetblue.base.dao.jdbc.DBFactory;
import com.solmetec.jetblue.core.model.FieldObject;
import com.solmetec.jetblue.core.model.TableObject;
import com.solmetec.jetblue.saas.base.service.MongoBaseService;
import com.mongodb.BasicDBObject;
import com.mongodb.DB;
import com.mongodb.DBCollection;
import com.mongodb.DBCursor;
import com.mongodb.DBObject;

import java.util.ArrayList;
import java.util.List;

/**
 * MongoDB DAO: a TableObject is a document of the collection named by its table name.
 * An object is matched by its query fields, or else by its primary key.
 */
public class MongoDAOImpl implements IMongoDAO {
	/**
	 * Both stay 0 until a paged query runs and then hold the last one's figures; unpaged queries
	 * leave them alone.
	 */
	private long totalpage = 0;
	private long recordcount = 0;

	public TableObject find(BasicDBObject basic, DBCollection collection) {
		// Gives null when nothing matches.
		return toTableObject(collection.getName(), collection.findOne(basic));
	}

	public TableObject find(BasicDBObject basic, DBCollection collection, String sortColumnName) {
		return find(basic, collection, sortColumnName, 1);
	}

	public TableObject find(BasicDBObject basic, DBCollection collection, String sortColumnName, int order) {
		// Sorting then limiting to one yields the first document in sort order; order 1 is
		// ascending, -1 descending.
		TableObject[] found = toTableObjects(collection, collection.find(basic)
				.sort(new BasicDBObject(sortColumnName, order)).limit(1));
		return found.length == 0 ? null : found[0];
	}

	public TableObject[] query(BasicDBObject basic, DBCollection collection) {
		return toTableObjects(collection, collection.find(basic));
	}

	public TableObject[] query(BasicDBObject basic, DBCollection collection, String sortColumnName) {
		return query(basic, collection, sortColumnName, 1);
	}

	public TableObject[] query(BasicDBObject basic, DBCollection collection, String sortColumnName, int order) {
		return toTableObjects(collection, collection.find(basic).sort(new BasicDBObject(sortColumnName, order)));
	}

	public TableObject[] query(BasicDBObject basic, DBCollection collection, int page, int rows) {
		return toTableObjects(collection, page(collection.find(basic), page, rows));
	}

	public TableObject[] query(BasicDBObject basic, DBCollection collection, int page, int rows,
			String sortColumnName) {
		return query(basic, collection, page, rows, sortColumnName, 1);
	}

	public TableObject[] query(BasicDBObject basic, DBCollection collection, int page, int rows,
			String sortColumnName, int order) {
		DBCursor cursor = collection.find(basic).sort(new BasicDBObject(sortColumnName, order));
		return toTableObjects(collection, page(cursor, page, rows));
	}

	public TableObject[] query(DBCollection collection) {
		return query(new BasicDBObject(), collection);
	}

	public TableObject[] query(DBCollection collection, int page, int rows) {
		return query(new BasicDBObject(), collection, page, rows);
	}

	// counts the documents of the cursor's query and keeps those of the page
	private DBCursor page(DBCursor cursor, int page, int rows) {
		// count ignores skip and limit, so it counts the whole query; rows must be positive or the
		// division fails.
		recordcount = cursor.count();
		// Rounds up: 23 records in pages of 10 give 3.
		totalpage = (recordcount + rows - 1) / rows;
		// page is 1-based: page 2 of 10 skips 10 and returns at most 10.
		return cursor.skip((page - 1) * rows).limit(rows);
	}

	public long getTotalpage() {
		return totalpage;
	}

	public long getRecordcount() {
		return recordcount;
	}

	public void save(List<TableObject> objectlist) {
		save(DBFactory.getMongoDBInstance().getConnection(), objectlist);
	}

	public void save(DB db, List<TableObject> objectlist) {
		save(db, objectlist, false);
	}

	/**
	 * Inserts the objects; with isTrigger, an object with query fields replaces the document they match.
	 */
	public void save(DB db, List<TableObject> objectlist, boolean isTrigger) {
		MongoBaseService service = new MongoBaseService();
		for (TableObject object : objectlist) {
			DBCollection collection = db.getCollection(object.getTableName());
			BasicDBObject document = service.getBasicDBObject(object);
			// Without isTrigger or without query fields the document is inserted even when an
			// equal one exists.
			if (isTrigger && object.getQueryFields() != null && !object.getQueryFields().isEmpty()) {
				// upsert true inserts when nothing matches; multi false replaces at most one
				// matched document with the new one.
				collection.update(match(object), document, true, false);
			} else {
				collection.insert(document);
			}
		}
	}

	public void update(List<TableObject> objectlist) {
		update(DBFactory.getMongoDBInstance().getConnection(), objectlist);
	}

	/**
	 * Sets the fields of each object in the document it matches.
	 */
	public void update(DB db, List<TableObject> objectlist) {
		MongoBaseService service = new MongoBaseService();
		for (TableObject object : objectlist) {
			// $set changes only the given keys; this overload updates one matching document and
			// inserts nothing when none matches.
			db.getCollection(object.getTableName()).update(match(object),
					new BasicDBObject("$set", service.getBasicDBObject(object)));
		}
	}

	public void remove(List<TableObject> objectlist) {
		DB db = DBFactory.getMongoDBInstance().getConnection();
		for (TableObject object : objectlist) {
			// remove deletes every matching document, not just the first.
			db.getCollection(object.getTableName()).remove(match(object));
		}
	}

	public void remove(DBCollection collection, List<TableObject> objectlist) {
		for (TableObject object : objectlist) {
			collection.remove(match(object));
		}
	}

	private static BasicDBObject match(TableObject object) {
		BasicDBObject query = new BasicDBObject();
		if (object.getQueryFields() == null || object.getQueryFields().isEmpty()) {
			// The key value is text, so it only matches a key stored as a string.
			return query.append(object.getPrimaryKey(), object.getPrimaryValue());
		}
		for (FieldObject field : object.getQueryFields()) {
			// put overwrites, so with duplicate keys the last query field wins.
			query.put(field.getKey(), field.getValue());
		}
		return query;
	}

	private static TableObject[] toTableObjects(DBCollection collection, DBCursor cursor) {
		List<TableObject> objects = new ArrayList<TableObject>();
		try {
			while (cursor.hasNext()) {
				objects.add(toTableObject(collection.getName(), cursor.next()));
			}
		} finally {
			// Closed in finally so the cursor is released even when a conversion throws.
			cursor.close();
		}
		return objects.toArray(new TableObject[objects.size()]);
	}

	// a field a key of the document, its value as text
	private static TableObject toTableObject(String tableName, DBObject document) {
		if (document == null) {
			return null;
		}
		TableObject object = new TableObject();
		object.setTableName(tableName);
		for (String key : document.keySet()) {
			// String.valueOf turns a null value into the text "null" and a nested document into
			// its string form; _id is copied like any other key.
			object.setAttribute(key, String.valueOf(document.get(key)));
		}
		return object;
	}
}
