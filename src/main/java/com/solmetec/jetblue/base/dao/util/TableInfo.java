/*
 * Reads a table's shape from JDBC metadata into a TableObject that other code uses as a template,
 * and trims request objects down to the table's real columns. The catalog of the given connection
 * decides which database is searched.
 */
package com.solmetec.jetblue.base.dao.util;

import com.solmetec.jetblue.base.dao.jdbc.DBFactory;
import com.solmetec.jetblue.core.model.FieldObject;
import com.solmetec.jetblue.core.model.TableObject;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Iterator;

public class TableInfo {
	public static int controlFlag = 0;

	/**
	 * The table as the JDBC metadata gives it: a field a column, the primary key
	 * and its type, and whether a column is auto-increment.
	 */
	public static TableObject getTableObject(Connection conn, String table) {
		TableObject to = new TableObject();
		to.setTableName(table);
		to.setDBtype(DBFactory.getInstance().getDBInfo().getDbType());
		try {
			DatabaseMetaData meta = conn.getMetaData();
			// The table argument is a name pattern, so _ or % in it can match other tables; fields
			// follow the metadata order and one auto-increment column marks the whole object.
			try (ResultSet rs = meta.getColumns(conn.getCatalog(), null, table, null)) {
				while (rs.next()) {
					FieldObject field = new FieldObject();
					field.setKey(rs.getString("COLUMN_NAME"));
					field.setType(rs.getString("TYPE_NAME"));
					to.getFields().add(field);
					if ("YES".equals(rs.getString("IS_AUTOINCREMENT"))) {
						to.setAutoGenerate(true);
					}
				}
			}
			try (ResultSet rs = meta.getPrimaryKeys(conn.getCatalog(), null, table)) {
				// Only the first key column is kept, so a composite key is reduced to one column.
				if (rs.next()) {
					to.setPrimaryKey(rs.getString("COLUMN_NAME"));
					to.setPrimaryType(fieldOf(to, to.getPrimaryKey()).getType());
				}
			}
		} catch (SQLException e) {
			throw new IllegalStateException(e);
		}
		return to;
	}

	/**
	 * Drops the fields of the object that are no columns of the table.
	 */
	public static void removeUselessFields(TableObject to, TableObject table) {
		Iterator<FieldObject> fields = to.getFields().iterator();
		while (fields.hasNext()) {
			// Column names match ignoring case.
			if (fieldOf(table, fields.next().getKey()) == null) {
				fields.remove();
			}
		}
	}

	private static FieldObject fieldOf(TableObject to, String key) {
		for (FieldObject field : to.getFields()) {
			if (field.getKey().equalsIgnoreCase(key)) {
				return field;
			}
		}
		return null;
	}
}
