/*
 * Generic row model shared by the JDBC and MongoDB paths: a list of key/value fields plus table
 * metadata, child rows and flags that decide how an insert gets its key. Fields are matched by
 * exact key through getAttribute and setAttribute, while DAOHelper and TableInfo compare names
 * ignoring case.
 */
package com.solmetec.jetblue.core.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One row of a table: its fields, key, child rows and the SQL run for it.
 */
public class TableObject implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Compared ignoring case with the configured db.type in DAOFactory.
	 */
	public static final String ORACLE = "oracle";
	public static final String MYSQL = "mysql";

	private String tableName;
	private String DBtype;
	private String primaryKey;
	private String primaryType;
	private String primaryValue;
	private List<FieldObject> fields = new ArrayList<FieldObject>();
	/**
	 * When non-empty, MongoDAOImpl matches documents on these instead of the primary key.
	 */
	private List<FieldObject> queryFields;
	private TableObject[] children;
	/**
	 * The statements BaseService built and ran for this object.
	 */
	private List<String> sqls;
	/**
	 * autoGenerate with dbAutoGenerate means the database makes the key and BaseService reads it
	 * back; autoGenerate without it means the program computes max+1 before inserting.
	 */
	private boolean autoGenerate;
	private boolean dbAutoGenerate = true;
	private boolean simpletable;
	private boolean tree;
	private String prefix;

	public String getAttribute(String key) {
		for (FieldObject field : fields) {
			// Case-sensitive and first match wins; null means either no such field or a field
			// whose value is null.
			if (field.getKey().equals(key)) {
				return field.getValue();
			}
		}
		return null;
	}

	public void setAttribute(String key, String value) {
		// Updates the first match in place, otherwise appends a new field, so this method never
		// adds a duplicate key.
		for (FieldObject field : fields) {
			if (field.getKey().equals(key)) {
				field.setValue(value);
				return;
			}
		}
		FieldObject field = new FieldObject();
		field.setKey(key);
		field.setValue(value);
		fields.add(field);
	}

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public String getDBtype() {
		return DBtype;
	}

	public void setDBtype(String DBtype) {
		this.DBtype = DBtype;
	}

	public String getPrimaryKey() {
		return primaryKey;
	}

	public void setPrimaryKey(String primaryKey) {
		this.primaryKey = primaryKey;
	}

	public String getPrimaryType() {
		return primaryType;
	}

	public void setPrimaryType(String primaryType) {
		this.primaryType = primaryType;
	}

	public String getPrimaryValue() {
		return primaryValue;
	}

	public void setPrimaryValue(String primaryValue) {
		this.primaryValue = primaryValue;
	}

	public List<FieldObject> getFields() {
		return fields;
	}

	public void setFields(List<FieldObject> fields) {
		// null becomes an empty list, so getFields never returns null.
		this.fields = fields == null ? new ArrayList<FieldObject>() : fields;
	}

	public List<FieldObject> getQueryFields() {
		return queryFields;
	}

	public void setQueryFields(List<FieldObject> queryFields) {
		this.queryFields = queryFields;
	}

	public TableObject[] getChildren() {
		return children;
	}

	public void setChildren(TableObject[] children) {
		this.children = children;
	}

	public List<String> getSqls() {
		return sqls;
	}

	public void setSqls(List<String> sqls) {
		this.sqls = sqls;
	}

	public boolean isAutoGenerate() {
		return autoGenerate;
	}

	public void setAutoGenerate(boolean autoGenerate) {
		this.autoGenerate = autoGenerate;
	}

	public boolean isDbAutoGenerate() {
		return dbAutoGenerate;
	}

	public void setDbAutoGenerate(boolean dbAutoGenerate) {
		this.dbAutoGenerate = dbAutoGenerate;
	}

	public boolean isSimpletable() {
		return simpletable;
	}

	public void setSimpletable(boolean simpletable) {
		this.simpletable = simpletable;
	}

	public void setTree(boolean tree) {
		this.tree = tree;
	}

	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}
}
