/*
 * Prepares TableObject graphs and returns insert or update SQL built by DAOHelper. The insert
 * methods and getUpdateSQLs first look up the table's metadata through TableInfo.getTableObject on
 * the given connection, copy its DB type onto the object and prune fields with
 * TableInfo.removeUselessFields; child tables take the parent's DB type.
 */
package com.solmetec.jetblue.base.dao.util;

import com.solmetec.jetblue.core.model.TableObject;
import com.solmetec.jetblue.saas.webframework.action.AbstractAction;

import java.sql.Connection;
import java.util.List;

public class TableObjectHelper {
	/**
	 * this method assumes that we are mapping only on one table and its
	 * optionaly child table records.
	 * 
	 * @param tableOb
	 * @return A list of ready-prepared insert SQL statements (ex. "insert into tablename (col1,col2,col3...) values(schema
	 *         in that table table field...)")
	 */
	public static List<String> getInsertSQLs(TableObject tableOb,Connection tConnection) {
		int flag = TableInfo.controlFlag;
		TableObject tableTemp = TableInfo.getTableObject(tConnection, tableOb.getTableName());
		tableOb.setDBtype(tableTemp.getDBtype());
		TableInfo.removeUselessFields(tableOb, tableTemp);
		// Children are optional; each is pruned against its own table's metadata but given the
		// parent's DB type, and only the parent goes to parseTableObject here.
		if(tableOb.getChildren() != null) {
			for (TableObject tableChild : tableOb.getChildren()) {
				tableChild.setDBtype(tableTemp.getDBtype());
				TableInfo.removeUselessFields(
					tableChild, TableInfo.getTableObject(tConnection, tableChild.getTableName())
				);
			}
		}
		DAOHelper daoHelper = new DAOHelper();
		daoHelper.parseTableObject(tableOb);
		List<String> sqlStrings = DAOHelper.buildInsertSQLs(tableOb);
		if (AbstractAction.controlSwitch) {
			flag++;
			TableInfo.controlFlag = flag;
		}
		return sqlStrings;
	}

	/**
	 * Single-table form of getInsertSQLs: children are not looked up, pruned or parsed.
	 */
	public static String getInsertSQL(TableObject tableOb, Connection tConnection) {
		TableObject temp = TableInfo.getTableObject(tConnection, tableOb.getTableName());
		tableOb.setDBtype(temp.getDBtype());
		TableInfo.removeUselessFields(tableOb, temp);
		DAOHelper daoHelper = new DAOHelper();
		daoHelper.parseTableObject(tableOb);
		return DAOHelper.buildInsertSQL(tableOb);
	}

	/**
	 * The connection is not consulted: no metadata lookup, DB type copy or pruning happens before
	 * the update SQL is built.
	 */
	public static String getUpdateSQL(TableObject tableOb, Connection tConnection) {
		tableOb.setAutoGenerate(false);
		return DAOHelper.buildUpdateSQL(tableOb);

	}

	/**
	 * Unlike getInsertSQLs, each child is passed to parseTableObject here while the parent is not;
	 * the parent is still pruned against its metadata before buildUpdateSQLs.
	 */
	public static List<String> getUpdateSQLs(TableObject tableOb,Connection tConnection) {
		tableOb.setAutoGenerate(false);
		TableObject temp = TableInfo.getTableObject(tConnection, tableOb.getTableName());
		tableOb.setDBtype(temp.getDBtype());
		TableInfo.removeUselessFields(tableOb, temp);
		if (tableOb.getChildren() != null) {
			for (TableObject tableChild : tableOb.getChildren()) {
				// dbtype from parent
				tableChild.setDBtype(temp.getDBtype());
				TableInfo.removeUselessFields(tableChild,TableInfo.getTableObject(tConnection, tableChild.getTableName()));
				DAOHelper daoHelper = new DAOHelper();
				daoHelper.parseTableObject(tableChild);
			}
		}
		return DAOHelper.buildUpdateSQLs(tableOb);
	}

}
