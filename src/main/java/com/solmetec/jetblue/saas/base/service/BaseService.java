/*
 * Service layer over the JDBC DAOs. Reads take a fresh connection, materialise the rows and close
 * it before returning; master/detail and tree reads then link rows in memory. Inserts and removes
 * run inside inTransaction, which turns off auto-commit, runs the statements and then the plugins
 * on one connection, and commits or rolls back all of it; update instead runs on the caller's
 * connection. Failures inside inTransaction are printed and show only in the return value.
 */
package com.solmetec.jetblue.saas.base.service;

import com.solmetec.jetblue.base.dao.doman.PageObject;
import com.solmetec.jetblue.base.dao.doman.TreeObject;
import com.solmetec.jetblue.base.dao.transaction.TransactionFactory;
import com.solmetec.jetblue.base.dao.transaction.UTransaction;
import com.solmetec.jetblue.base.dao.util.DAOHelper;
import com.solmetec.jetblue.base.dao.util.TableObjectHelper;
import com.solmetec.jetblue.core.model.FieldObject;
import com.solmetec.jetblue.core.model.TableObject;
import com.solmetec.jetblue.saas.base.dao.business.domain.Tenant;
import com.solmetec.jetblue.saas.base.dao.impl.BaseDAOImpl;
import com.solmetec.jetblue.webframework.action.IAction;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Queries, inserts, updates and removes through JDBC; the plugins of a change
 * run in its transaction.
 */
public class BaseService {

	public TableObject[] query(String sql) {
		Connection conn = TransactionFactory.getInstance().getNewConnection();
		try {
			return new BaseDAOImpl().query(sql, conn);
		} finally {
			close(conn);
		}
	}

	public PageObject query(String sql, Tenant tenant, int page, int rows) {
		Connection conn = TransactionFactory.getInstance(tenant).getNewConnection();
		try {
			return new BaseDAOImpl().queryPage(sql, conn, page, rows);
		} finally {
			close(conn);
		}
	}

	public TableObject[] query(String sql, String subSql) {
		return query(sql, subSql, (String) null);
	}

	public TableObject[] query(String sql, String subSql, String fk) {
		// Master and detail selects run on separate connections and are joined in memory.
		return addChildren(query(sql), query(subSql), fk);
	}

	public PageObject query(String sql, String subSql, int page, int rows) {
		return query(sql, subSql, null, page, rows);
	}

	public PageObject query(String sql, String subSql, String fk, int page, int rows) {
		// The cast picks the Tenant overload over query(String, String, int, int).
		PageObject pageObject = query(sql, (Tenant) null, page, rows);
		// The detail select is not paged; all its rows are matched against this page's masters
		// only.
		addChildren(pageObject.getTableObjects(), query(subSql), fk);
		return pageObject;
	}

	// sub rows become children of the master rows with the same fk value (no fk: the first column)
	private static TableObject[] addChildren(TableObject[] masters, TableObject[] subs, String fk) {
		for (TableObject master : masters) {
			// Example: fk deptno, a master with deptno 10 gets every sub row whose deptno is 10; a
			// sub row can join several masters, and a null key value gives an empty array.
			String key = fk != null ? fk : master.getFields().get(0).getKey();
			String value = master.getAttribute(key);
			List<TableObject> children = new ArrayList<TableObject>();
			for (TableObject sub : subs) {
				if (value != null && value.equals(sub.getAttribute(key))) {
					children.add(sub);
				}
			}
			master.setChildren(children.toArray(new TableObject[children.size()]));
		}
		return masters;
	}

	/**
	 * The rows of the query as nodes of root: a row whose parentKey value is the id of
	 * another row is a node of that row's node, the others are nodes of root.
	 */
	public TreeObject findTreeObject(String sql, String parentKey, String rootLabel, Tenant tenant, TreeObject root) {
		Connection conn = TransactionFactory.getInstance(tenant).getNewConnection();
		TableObject[] rows;
		try {
			rows = new BaseDAOImpl().query(sql, conn);
		} finally {
			close(conn);
		}
		if (root.getLabelkey() != null) {
			root.getRow().setAttribute(root.getLabelkey(), rootLabel);
		}
		List<TreeObject> nodes = new ArrayList<TreeObject>();
		HashMap<String, TreeObject> byId = new HashMap<String, TreeObject>();
		for (TableObject row : rows) {
			// Extra attributes overwrite same-named columns in every row.
			if (root.getMorearrtibutes() != null) {
				for (FieldObject field : root.getMorearrtibutes()) {
					row.setAttribute(field.getKey(), field.getValue());
				}
			}
			TreeObject node = new TreeObject();
			node.setRow(row);
			nodes.add(node);
			// With duplicate ids the later row takes the slot and gets the children.
			byId.put(row.getAttribute(root.getIdkey()), node);
		}
		for (TreeObject node : nodes) {
			// An unknown or null parent id puts the node under root; a row must not point at
			// itself or a descendant, or TreeObject.toArray never ends.
			TreeObject parent = byId.get(node.getRow().getAttribute(parentKey));
			(parent != null ? parent : root).getNodes().add(node);
		}
		return root;
	}

	/**
	 * Inserts the object (simpletable) or the object and its children; a child that has a
	 * field named as the object's key gets the object's key in it.
	 */
	public TableObject insert(final TableObject to, final List plugins, final HashMap<String, Object> params) {
		inTransaction(new Work() {
			public void run(UTransaction tran, Connection conn) throws Exception {
				// Program-made key: max+1 read on this transaction's connection, then stored in
				// primaryValue and the key field so it is bound too.
				if (to.isAutoGenerate() && !to.isDbAutoGenerate()) {
					BaseDAOImpl dao = new BaseDAOImpl();
					String sql = dao.getAutoGeneratenoSql(to, to.getPrimaryKey());
					to.setPrimaryValue(dao.query(sql, conn)[0].getFields().get(0).getValue());
					to.setAttribute(to.getPrimaryKey(), to.getPrimaryValue());
				}
				List<String> sqls = to.isSimpletable() ? Collections.singletonList(TableObjectHelper.getInsertSQL(to, conn))
						: TableObjectHelper.getInsertSQLs(to, conn);
				to.setSqls(sqls);
				// Runs first so a database-made key is read back before the children copy it.
				execute(conn, sqls.get(0), to, false);
				for (int i = 1; i < sqls.size(); i++) {
					// Relies on the parent's SQL coming first and then one statement per child in
					// children order.
					TableObject child = to.getChildren()[i - 1];
					// Only a child already holding a non-null value under the parent's key name,
					// matched by exact case, gets the parent's key.
					if (child.getAttribute(to.getPrimaryKey()) != null) {
						child.setAttribute(to.getPrimaryKey(), to.getPrimaryValue());
					}
					execute(conn, sqls.get(i), child, false);
				}
				// Any plugin exception, including a ClassCastException from a non-IAction plugin,
				// rolls back the inserts too.
				for (Object plugin : plugins) {
					((IAction) plugin).execute(to, tran, conn, params);
				}
			}
		});
		return to;
	}

	/**
	 * Updates the object and its children on the caller's connection; the caller commits.
	 */
	public TableObject update(TableObject to, List plugins, UTransaction tran, Connection conn) throws Exception {
		List<String> sqls = TableObjectHelper.getUpdateSQLs(to, conn);
		to.setSqls(sqls);
		// Same statement-to-child pairing as insert; nothing is committed or closed here.
		execute(conn, sqls.get(0), to, true);
		for (int i = 1; i < sqls.size(); i++) {
			execute(conn, sqls.get(i), to.getChildren()[i - 1], true);
		}
		for (Object plugin : plugins) {
			((IAction) plugin).execute(to, tran, conn);
		}
		return to;
	}

	public boolean remove(final TableObject to, final List plugins) {
		// A one-element array lets the anonymous class hand the count back.
		final int[] count = new int[1];
		boolean committed = inTransaction(new Work() {
			public void run(UTransaction tran, Connection conn) throws Exception {
				String sql = "delete from " + to.getTableName() + " where " + to.getPrimaryKey() + "=?";
				try (PreparedStatement ps = conn.prepareStatement(sql)) {
					ps.setString(1, DAOHelper.primaryValue(to));
					count[0] = ps.executeUpdate();
				}
				for (Object plugin : plugins) {
					((IAction) plugin).execute(to, tran, conn);
				}
			}
		});
		// True only when the delete committed and removed at least one row.
		return committed && count[0] > 0;
	}

	// runs the SQL built for the object; reads back a key the database generated
	private static void execute(Connection conn, String sql, TableObject to, boolean update) throws SQLException {
		// Keys are requested for every statement but read only for inserts whose key the database
		// makes; closing the statement closes the key result set.
		try (PreparedStatement ps = conn.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS)) {
			DAOHelper.bind(ps, to, update);
			ps.executeUpdate();
			if (!update && to.isAutoGenerate() && to.isDbAutoGenerate()) {
				ResultSet keys = ps.getGeneratedKeys();
				if (keys.next()) {
					// Example: an insert given key 57 sets primaryValue and the key field to "57".
					to.setPrimaryValue(keys.getString(1));
					to.setAttribute(to.getPrimaryKey(), to.getPrimaryValue());
				}
			}
		}
	}

	private interface Work {
		void run(UTransaction tran, Connection conn) throws Exception;
	}

	// commits what the work did, or rolls it back when it throws
	private static boolean inTransaction(Work work) {
		UTransaction tran = TransactionFactory.getInstance();
		Connection conn = tran.getConnection();
		try {
			conn.setAutoCommit(false);
			work.run(tran, conn);
			conn.commit();
			return true;
		} catch (Exception e) {
			// Rollback goes through tran, so tran must track the same connection as conn for it to
			// undo the work.
			tran.rollback();
			e.printStackTrace();
			return false;
		} finally {
			close(conn);
		}
	}

	private static void close(Connection conn) {
		try {
			conn.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
}
