/*
 * Base of the per-database page DAOs: runs a plain select into TableObjects and computes paging
 * figures, leaving paged and sequence SQL to subclasses. calculatePageRecords fills the protected
 * figures that the getters report, so an instance holds the state of one paged query.
 */
package com.solmetec.jetblue.saas.base.dao.impl.page;

import com.solmetec.jetblue.core.model.FieldObject;
import com.solmetec.jetblue.core.model.TableObject;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs selects into TableObjects; subclasses page them in their database's SQL.
 */
public abstract class AbstractPage {
	// first and last record (1-based) of the page, rows a page
	protected int startrecord;
	protected int endrecord;
	protected int pagecount;
	/**
	 * This and recordcount are set only by calculatePageRecords and are 0 before it runs.
	 */
	protected int totalpage;
	protected int recordcount;

	public abstract TableObject[] query(String sql, Connection conn, int pages, int recordcount);

	public abstract TableObject[] query(String sql, String oracleSeqname, Connection conn, int pages, int recordcount);

	public abstract TableObject[] query(String sql, String oracleSeqname, String oracleCurseqname, Connection conn,
			int pages, int recordcount);

	public abstract String getCurrentSequance(TableObject table);

	public abstract String getSequance(TableObject table);

	public TableObject[] query(String sql, Connection conn) {
		return query(sql, null, null, conn);
	}

	/**
	 * Runs a select: a TableObject a row, a field a column.
	 */
	public TableObject[] query(String sql, String oracleSeqname, String oracleCurseqname, Connection conn) {
		List<TableObject> rows = new ArrayList<TableObject>();
		// The caller owns conn; only the statement and result set are closed here.
		try (Statement st = conn.createStatement(); ResultSet rs = st.executeQuery(sql)) {
			ResultSetMetaData meta = rs.getMetaData();
			while (rs.next()) {
				TableObject row = new TableObject();
				for (int i = 1; i <= meta.getColumnCount(); i++) {
					FieldObject field = new FieldObject();
					// The label, so a select alias becomes the field key; values come as text, SQL
					// NULL as null.
					field.setKey(meta.getColumnLabel(i));
					field.setType(meta.getColumnTypeName(i));
					field.setValue(rs.getString(i));
					row.getFields().add(field);
				}
				rows.add(row);
			}
		} catch (SQLException e) {
			throw new IllegalStateException(sql, e);
		}
		return rows.toArray(new TableObject[rows.size()]);
	}

	/**
	 * Counts the rows of the query and sets the figures of the page asked for.
	 */
	public void calculatePageRecords(Connection conn, String sql, int page, int rows) {
		// Wrapping the select as a derived table is why a trailing semicolon must go first.
		TableObject[] count = query("select count(*) from (" + parseSql(sql) + ") counted", conn);
		recordcount = Integer.parseInt(count[0].getFields().get(0).getValue());
		pagecount = rows;
		// Example: 23 rows, 10 a page, page 3 give totalpage 3, startrecord 21, endrecord 30;
		// endrecord can pass recordcount, and rows 0 makes the division fail.
		totalpage = (recordcount + rows - 1) / rows;
		startrecord = (page - 1) * rows + 1;
		endrecord = page * rows;
	}

	public String parseSql(String sql) {
		sql = sql.trim();
		return sql.endsWith(";") ? sql.substring(0, sql.length() - 1) : sql;
	}

	/**
	 * The select that gives the next number of a key the program generates.
	 */
	public String getAutoGeneratenoSql(TableObject object, String name) {
		// An empty table gives 1, otherwise max plus one: 41 gives 42.
		return "select coalesce(max(" + name + "),0)+1 from " + object.getTableName();
	}

	public int getTotalpage() {
		return totalpage;
	}

	public int getRecordcount() {
		return recordcount;
	}
}
