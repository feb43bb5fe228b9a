/*
 * Exercises BaseService, TableObjectHelper, RequestUtil and TransactionFactory against a live
 * database. Before each test, schema runs every statement of schema.sql and truncates demo and
 * demo_item, so each test starts with empty tables and with generated keys starting again at 1,
 * which the key assertions expect. row and demo build the input rows, and names reads the demo
 * table back in key order, so one string checks both content and order.
 */
package com.solmetec.jetblue.saas.base.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.solmetec.jetblue.base.dao.doman.TreeObject;
import com.solmetec.jetblue.base.dao.transaction.TransactionFactory;
import com.solmetec.jetblue.base.dao.transaction.UTransaction;
import com.solmetec.jetblue.base.dao.util.TableInfo;
import com.solmetec.jetblue.base.dao.util.TableObjectHelper;
import com.solmetec.jetblue.core.model.FieldObject;
import com.solmetec.jetblue.core.model.TableObject;
import com.solmetec.jetblue.saas.base.dao.business.domain.Tenant;
import com.solmetec.jetblue.webframework.action.DefaultAction;
import com.solmetec.jetblue.webframework.util.RequestUtil;

import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import javax.servlet.http.HttpServletRequest;

import org.junit.Before;
import org.junit.Test;

public class BaseServiceTest {
	private final BaseService service = new BaseService();

	@Before
	public void schema() throws Exception {
		InputStream in = getClass().getClassLoader().getResourceAsStream("schema.sql");
		// The \A delimiter matches only at the start of the input, so next() returns the whole
		// file as one string.
		String schema = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		// Line comments are stripped before splitting on ';', so a semicolon inside a comment
		// cannot cut a statement in two. The empty piece after the last ';' is skipped below.
		for (String sql : schema.replaceAll("--.*", "").split(";")) {
			if (!sql.trim().isEmpty()) {
				run(sql);
			}
		}
		run("truncate table demo");
		run("truncate table demo_item");
	}

	static void run(String sql) throws Exception {
		try (Connection conn = TransactionFactory.getInstance().getNewConnection();
				Statement st = conn.createStatement()) {
			st.execute(sql);
		}
	}

	private static TableObject row(String table, String... keyValues) {
		TableObject to = new TableObject();
		to.setTableName(table);
		// Arguments alternate key and value, so row("demo", "name", "a") sets name to a. An odd
		// count runs past the end of the array.
		for (int i = 0; i < keyValues.length; i += 2) {
			to.setAttribute(keyValues[i], keyValues[i + 1]);
		}
		return to;
	}

	private static TableObject demo(String name) {
		// demo_id is the key, with autoGenerate and simpletable set. Tests that add children clear
		// simpletable first.
		TableObject to = row("demo", "name", name);
		to.setPrimaryKey("demo_id");
		to.setAutoGenerate(true);
		to.setSimpletable(true);
		return to;
	}

	private String names() {
		StringBuilder sb = new StringBuilder();
		for (TableObject to : service.query("select name from demo order by demo_id")) {
			sb.append(to.getAttribute("name")).append(' ');
		}
		return sb.toString().trim();
	}

	@Test
	public void helperBuildsParameterSqlForTheTableColumns() throws Exception {
		try (Connection conn = TransactionFactory.getInstance().getNewConnection()) {
			TableObject to = demo("a");
			to.setAttribute("nocolumn", "x");
			to.setAttribute("created", null);
			to.setAttribute("demo_id", "5");
			// Only name is listed: nocolumn is not a column of demo, created is null, and demo_id
			// is excluded as the generated key even though it was given a value.
			assertEquals("insert into demo (name) values (?)", TableObjectHelper.getInsertSQL(to, conn));

			to = row("demo", "demo_id", "5", "name", "b", "nocolumn", "x");
			to.setPrimaryKey("demo_id");
			to.setAutoGenerate(true);
			// The update sets the non-key columns that demo has and selects the row by demo_id in
			// the where clause.
			assertEquals(Arrays.asList("update demo set name=? where demo_id=?"), TableObjectHelper.getUpdateSQLs(to, conn));
		}
	}

	@Test
	public void insertReadsBackOrGeneratesTheKey() {
		TableObject to = service.insert(demo("first"), new ArrayList(), null);
		// The first key comes back from the database. With dbAutoGenerate off, the second row is
		// still expected to get "2", and names then shows both rows in insert order.
		assertEquals("1", to.getPrimaryValue());
		TableObject second = demo("second");
		second.setDbAutoGenerate(false);
		assertEquals("2", service.insert(second, new ArrayList(), null).getPrimaryValue());
		assertEquals("first second", names());
	}

	@Test
	public void insertWithChildrenGivesThemTheMasterKey() {
		TableObject master = demo("master");
		master.setSimpletable(false);
		// Each child's demo_id starts as "0" and is expected to be replaced with the master's new
		// key.
		master.setChildren(new TableObject[] { row("demo_item", "label", "x", "demo_id", "0"),
				row("demo_item", "label", "y", "demo_id", "0") });
		service.insert(master, new ArrayList(), null);
		TableObject[] items = service.query("select demo_id, label from demo_item order by item_id");
		assertEquals(2, items.length);
		assertEquals(master.getPrimaryValue(), items[1].getAttribute("demo_id"));
		// getSqls is expected to hold three statements, which matches the master and its two
		// children.
		assertEquals(3, master.getSqls().size());
	}

	@Test
	public void emptyChildrenWithTheControlFlagSet() throws Exception {
		// TableInfo.controlFlag is static and shared by all tests, so the finally block sets it
		// back to 0 even when an assertion fails.
		TableInfo.controlFlag = 1;
		try {
			TableObject master = demo("master");
			master.setSimpletable(false);
			// The children array is empty, not null. The master row is still written, and one
			// update statement is built for it.
			master.setChildren(new TableObject[0]);
			service.insert(master, new ArrayList(), null);
			assertEquals("master", names());
			try (Connection conn = TransactionFactory.getInstance().getNewConnection()) {
				assertEquals(1, TableObjectHelper.getUpdateSQLs(master, conn).size());
			}
		} finally {
			TableInfo.controlFlag = 0;
		}
	}

	public static class FailingPlugin extends DefaultAction {
		@Override
		public TableObject execute(TableObject parms, UTransaction txObj, Connection con, HashMap<String, Object> paraMap)
				throws Exception {
			// Throwing here makes the plugin step fail, so insert has to undo its row.
			throw new Exception("plugin fails");
		}
	}

	@Test
	public void aFailingPluginRollsTheInsertBack() {
		// insert returns normally, yet no row remains, so the row and the plugin are expected to
		// share one transaction that the failure rolls back.
		service.insert(demo("lost"), Collections.singletonList(new FailingPlugin()), null);
		assertEquals("", names());
	}

	@Test
	public void formBecomesARowOfTheTable() throws Exception {
		final Map<String, String> form = new HashMap<String, String>();
		form.put("demo_id", "1");
		form.put("name", "edited");
		form.put("other", "x");
		HttpServletRequest request = (HttpServletRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { HttpServletRequest.class }, (proxy, method, args) -> form.get(args[0]));
		service.insert(demo("old"), new ArrayList(), null);
		TableObject to;
		try (Connection conn = TransactionFactory.getInstance().getNewConnection()) {
			to = new RequestUtil().requestToTableObject(request, "demo", conn);
		}
		assertEquals("1", to.getPrimaryValue());
		assertTrue(to.isAutoGenerate());
		// The key comes from the form and autoGenerate from the table, while other is dropped
		// because demo has no such column.
		assertEquals(null, to.getAttribute("other"));
		UTransaction tran = TransactionFactory.getInstance();
		try (Connection conn = tran.getConnection()) {
			service.update(to, new ArrayList(), tran, conn);
		}
		assertEquals("edited", names());
	}

	@Test
	public void treeNodesHangUnderTheirParentRow() throws Exception {
		// Row 1 has no parent, 2 and 3 chain under it, and 4 points at a parent 9 that does not
		// exist.
		run("insert into demo (demo_id, name, parent_id) values (1, 'a', null), (2, 'b', 1), (3, 'c', 2), (4, 'd', 9)");
		TreeObject tree = new TreeObject();
		tree.setIdkey("demo_id");
		tree.setLabelkey("name");
		FieldObject leaf = new FieldObject();
		leaf.setKey("kind");
		leaf.setValue("node");
		tree.setMorearrtibutes(Collections.singletonList(leaf));
		tree = service.findTreeObject("select demo_id, name, parent_id from demo", "parent_id", "root", null, tree);
		assertEquals("root", tree.getRow().getAttribute("name"));
		TableObject[] top = tree.toArray();
		// Row 1 and the orphan row 4 become the two top nodes under a root row labelled root, and
		// c is reached through a and then b.
		assertEquals(2, top.length);
		assertEquals("c", top[0].getChildren()[0].getChildren()[0].getAttribute("name"));
		// The extra field from morearrtibutes, kind=node, appears on the top node built from row
		// 4.
		assertEquals("node", top[1].getAttribute("kind"));
	}

	private void update(String name, boolean commit) throws Exception {
		TableObject to = row("demo", "demo_id", "1", "name", name);
		to.setPrimaryKey("demo_id");
		UTransaction tran = TransactionFactory.getInstance();
		Connection conn = tran.getConnection();
		try {
			// With autocommit off the update stays pending, so commit, or the transaction's
			// rollback, decides whether it lands. The finally block closes the connection either
			// way.
			conn.setAutoCommit(false);
			service.update(to, new ArrayList(), tran, conn);
			if (commit) {
				conn.commit();
			} else {
				tran.rollback();
			}
		} finally {
			conn.close();
		}
	}

	@Test
	public void updateCommitsOrRollsBack() throws Exception {
		service.insert(demo("old"), new ArrayList(), null);
		update("rolled", false);
		// The rolled-back update leaves "old", and the committed one leaves "new".
		assertEquals("old", names());
		update("new", true);
		assertEquals("new", names());
	}

	@Test
	public void removeDeletesTheRowOfTheKey() {
		TableObject to = service.insert(demo("gone"), new ArrayList(), null);
		assertTrue(service.remove(to, new ArrayList()));
		assertEquals("", names());
		// remove returns true when it deleted a row, and false once no row matches the key.
		assertFalse(service.remove(to, new ArrayList()));
	}

	@Test
	public void subQueryRowsBecomeChildrenOfTheirMaster() throws Exception {
		run("insert into demo (demo_id, name) values (1, 'a'), (2, 'b')");
		run("insert into demo_item (demo_id, label) values (2, 'x'), (2, 'y'), (3, 'z')");
		TableObject[] rows = service.query("select demo_id, name from demo order by demo_id",
				"select demo_id, label from demo_item order by item_id", "demo_id");
		// Master 1 gets an empty array, not null, and master 2 gets x and y in item order. z,
		// whose demo_id 3 has no master, is attached to none.
		assertEquals(0, rows[0].getChildren().length);
		assertEquals("y", rows[1].getChildren()[1].getAttribute("label"));
		// without fk the first column joins them
		rows = service.query("select demo_id, name from demo order by demo_id", "select demo_id, label from demo_item");
		assertEquals(2, rows[1].getChildren().length);
	}

	@Test
	public void tenantWithItsOwnDatabaseGetsItsOwnTransaction() throws Exception {
		run("create database if not exists jetblue_tenant");
		Tenant own = new Tenant();
		own.setTenantno("jetblue_tenant");
		own.setHasowndbconnection("1");
		// A tenant with its own database gets one cached transaction, and its connections open
		// that database as their catalog.
		UTransaction tran = TransactionFactory.getInstance(own);
		assertSame(tran, TransactionFactory.getInstance(own));
		try (Connection conn = tran.getConnection()) {
			assertEquals("jetblue_tenant", conn.getCatalog());
		}
		// a database named after another one is still the one named
		TransactionFactory.getInstance("test");
		try (Connection conn = TransactionFactory.getInstance("jetblue_tenant").getNewConnection()) {
			assertEquals("jetblue_tenant", conn.getCatalog());
		}
		Tenant shared = new Tenant();
		shared.setHasowndbconnection("0");
		// A tenant without its own database shares the default transaction, which is a different
		// one from the tenant-owned transaction.
		assertSame(TransactionFactory.getInstance(), TransactionFactory.getInstance(shared));
		assertNotSame(tran, TransactionFactory.getInstance(shared));
	}
}
