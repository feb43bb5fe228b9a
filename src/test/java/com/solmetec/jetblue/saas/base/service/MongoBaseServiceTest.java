/*
 * Runs MongoBaseService against an in-memory Mongo server bound once per class on the loopback
 * address and the default Mongo port, so the service's own DBFactory connection reaches it without
 * a real database. Before each test the "items" collection is emptied. Each test then builds rows
 * with item, saves them through one of the service's overloads and reads them back. Results are
 * compared as concatenated names, so the expected strings check order as well as content.
 */
package com.solmetec.jetblue.saas.base.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.solmetec.jetblue.base.dao.jdbc.DBFactory;
import com.solmetec.jetblue.core.model.FieldObject;
import com.solmetec.jetblue.core.model.TableObject;
import com.mongodb.BasicDBObject;
import com.mongodb.DB;
import com.mongodb.DBCollection;

import java.util.Arrays;
import java.util.Collections;

import de.bwaldvogel.mongo.InMemoryMongoServer;
import de.bwaldvogel.mongo.MongoServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class MongoBaseServiceTest {
	private static MongoServer server;
	private final MongoBaseService service = new MongoBaseService();
	private DB db;
	private DBCollection items;

	@BeforeClass
	public static void startServer() {
		// the host and port of db.properties
		server = new InMemoryMongoServer();
		// Binding happens before any test asks DBFactory for a connection, so every connection
		// made in emptyCollection lands on this server.
		server.bind("127.0.0.1", 27017);
	}

	@AfterClass
	public static void stopServer() {
		server.shutdownNow();
	}

	@Before
	public void emptyCollection() {
		// The connection is fetched again for every test; the remove below, with an empty query,
		// matches and deletes every document, so each test sees only the rows it saves itself.
		db = DBFactory.getMongoDBInstance().getConnection();
		items = db.getCollection("items");
		items.remove(new BasicDBObject());
	}

	/**
	 * Builds an unsaved row for the items collection with both attributes as strings, so the sorts
	 * and count filters below compare strings.
	 */
	private static TableObject item(String name, String rank) {
		TableObject to = new TableObject();
		to.setTableName("items");
		to.setAttribute("name", name);
		to.setAttribute("rank", rank);
		return to;
	}

	/**
	 * Keeps the order of the returned array, so "abc" and "cba" tell ascending from descending.
	 */
	private String names(TableObject[] found) {
		StringBuilder sb = new StringBuilder();
		for (TableObject to : found) {
			sb.append(to.getAttribute("name"));
		}
		return sb.toString();
	}

	@Test
	public void saveInsertsOneOrManyObjects() {
		service.save(item("a", "1"));
		service.save(Arrays.asList(item("b", "2"), item("c", "3")));
		service.save(db, item("d", "4"));
		service.save(db, Arrays.asList(item("e", "5")));
		// Five rows saved through four different overloads come back in insertion order, which
		// shows they all write to the same collection.
		assertEquals("abcde", names(service.query(items)));
	}

	@Test
	public void saveWithTriggerReplacesTheMatchedDocument() {
		service.save(item("a", "1"));
		TableObject replacement = item("a", "9");
		FieldObject byName = new FieldObject();
		byName.setKey("name");
		byName.setValue("a");
		replacement.setQueryFields(Collections.singletonList(byName));
		// The triggered save replaces the document whose name is "a"; the untriggered one inserts
		// a second copy, hence two documents and both with rank "9".
		service.save(db, replacement, true);
		service.save(db, replacement, false);
		assertEquals(2, items.count());
		assertEquals(2, items.count(new BasicDBObject("rank", "9")));
	}

	@Test
	public void querySortsAndPages() {
		service.save(Arrays.asList(item("b", "2"), item("c", "3"), item("a", "1"), item("x", "0")));
		BasicDBObject notX = new BasicDBObject("name", new BasicDBObject("$ne", "x"));
		assertEquals("abc", names(service.query(notX, items, "name")));
		assertEquals("cba", names(service.query(notX, items, "name", -1)));
		// With x filtered out, three rows remain; page 2 of size 2 holds only "c", and the call
		// leaves totalpage at 2 and recordcount at 3 on the service.
		assertEquals("c", names(service.query(notX, items, 2, 2, "name")));
		assertEquals(2, service.totalpage);
		assertEquals(3, service.recordcount);
		// Without a filter or sort the order is insertion order b, c, a, x, so page 1 of size 2 is
		// "bc".
		assertEquals("bc", names(service.query(items, 1, 2)));
	}

	@Test
	public void findGivesTheFirstMatchOrNull() {
		service.save(Arrays.asList(item("b", "1"), item("a", "1")));
		// Both rows match rank "1"; a descending name sort returns "b", the default ascending one
		// "a", and no match gives null.
		assertEquals("b", service.find(new BasicDBObject("rank", "1"), items, "name", -1).getAttribute("name"));
		assertEquals("a", service.find(new BasicDBObject("rank", "1"), items, "name").getAttribute("name"));
		assertNull(service.find(new BasicDBObject("rank", "2"), items));
	}

	@Test
	public void updateAndRemoveMatchTheKey() {
		service.save(Arrays.asList(item("a", "1"), item("b", "2")));
		TableObject change = item("a", "7");
		change.setPrimaryKey("name");
		change.setPrimaryValue("a");
		// The row is matched on its primary key name = "a", and rank becomes "7"; remove then
		// deletes by the same key and leaves only "b".
		service.update(change);
		assertEquals("7", service.find(new BasicDBObject("name", "a"), items).getAttribute("rank"));
		service.remove(items, Collections.singletonList(change));
		assertEquals("b", names(service.query(items)));
	}

	@Test
	public void basicDBObjectHoldsTheFieldsAndTheChildren() {
		TableObject to = item("a", "1");
		to.setChildren(new TableObject[] { item("child", "2"), item("child", "3") });
		BasicDBObject document = service.getBasicDBObject(to);
		assertEquals("a", document.get("name"));
		// Only the values are checked, since the key under which the children are stored is not
		// asserted.
		assertTrue(document.values().contains(new BasicDBObject("name", "child").append("rank", "2")));
		assertTrue(document.values().contains(new BasicDBObject("name", "child").append("rank", "3")));
	}
}
