/*
 * Turns a TableObject into parameterised insert and update SQL and binds its values; SQL text and
 * binding walk the same field list in the same order, so the field list must not change between
 * building and bind.
 */
package com.solmetec.jetblue.base.dao.util;

import com.solmetec.jetblue.core.model.FieldObject;
import com.solmetec.jetblue.core.model.TableObject;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Builds insert and update SQL with a ? for each value; bind() sets the values in the same order.
 */
public class DAOHelper {

	/**
	 * Readies the object for SQL: drops the fields without a value and a key the database generates.
	 */
	public void parseTableObject(TableObject to) {
		Iterator<FieldObject> fields = to.getFields().iterator();
		while (fields.hasNext()) {
			FieldObject field = fields.next();
			// && binds tighter than ||: a field goes when its value is null, or when it is the key
			// and the database generates keys. Example: id=5, name=x, code=null with both flags
			// set leave only name.
			if (field.getValue() == null || to.isAutoGenerate() && to.isDbAutoGenerate() && isKey(to, field)) {
				fields.remove();
			}
		}
	}

	public static String buildInsertSQL(TableObject to) {
		StringBuilder columns = new StringBuilder();
		StringBuilder values = new StringBuilder();
		for (FieldObject field : to.getFields()) {
			// Example: fields a, b of table t give insert into t (a,b) values (?,?).
			columns.append(columns.length() == 0 ? "" : ",").append(field.getKey());
			values.append(values.length() == 0 ? "?" : ",?");
		}
		return "insert into " + to.getTableName() + " (" + columns + ") values (" + values + ")";
	}

	public static List<String> buildInsertSQLs(TableObject to) {
		List<String> sqls = new ArrayList<String>();
		sqls.add(buildInsertSQL(to));
		if (to.getChildren() != null) {
			for (TableObject child : to.getChildren()) {
				// Children are stripped in place here but the parent is not, so it must already
				// have gone through parseTableObject.
				new DAOHelper().parseTableObject(child);
				sqls.add(buildInsertSQL(child));
			}
		}
		return sqls;
	}

	/**
	 * update ... set (each field with a value, but the key) where key=?
	 */
	public static String buildUpdateSQL(TableObject to) {
		StringBuilder sets = new StringBuilder();
		for (FieldObject field : updateFields(to)) {
			sets.append(sets.length() == 0 ? "" : ",").append(field.getKey()).append("=?");
		}
		// Example: key id with fields id, a, b=null gives update t set a=? where id=?; at least
		// one non-key field with a value is needed.
		return "update " + to.getTableName() + " set " + sets + " where " + to.getPrimaryKey() + "=?";
	}

	public static List<String> buildUpdateSQLs(TableObject to) {
		List<String> sqls = new ArrayList<String>();
		sqls.add(buildUpdateSQL(to));
		if (to.getChildren() != null) {
			for (TableObject child : to.getChildren()) {
				sqls.add(buildUpdateSQL(child));
			}
		}
		return sqls;
	}

	/**
	 * Binds the values of the object to the statement built for it.
	 */
	public static void bind(PreparedStatement ps, TableObject to, boolean update) throws SQLException {
		List<FieldObject> fields = update ? updateFields(to) : to.getFields();
		for (int i = 0; i < fields.size(); i++) {
			ps.setString(i + 1, fields.get(i).getValue());
		}
		if (update) {
			// The key value fills the last placeholder, the one in where key=?.
			ps.setString(fields.size() + 1, primaryValue(to));
		}
	}

	public static String primaryValue(TableObject to) {
		// The fallback looks the key field up case-sensitively, while isKey ignores case.
		return to.getPrimaryValue() != null ? to.getPrimaryValue() : to.getAttribute(to.getPrimaryKey());
	}

	private static List<FieldObject> updateFields(TableObject to) {
		List<FieldObject> fields = new ArrayList<FieldObject>();
		for (FieldObject field : to.getFields()) {
			if (field.getValue() != null && !isKey(to, field)) {
				fields.add(field);
			}
		}
		return fields;
	}

	private static boolean isKey(TableObject to, FieldObject field) {
		return field.getKey().equalsIgnoreCase(to.getPrimaryKey());
	}
}
