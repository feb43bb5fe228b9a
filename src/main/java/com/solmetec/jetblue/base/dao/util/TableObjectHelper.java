package com.solmetec.jetblue.base.dao.util;

import com.solmetec.jetblue.core.model.TableObject;
import com.solmetec.jetblue.saas.webframework.action.AbstractAction;

import java.sql.Connection;
import java.util.ArrayList;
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
		int itr=0;
		TableObject tableTemp = TableInfo.getTableObject(tConnection, tableOb.getTableName());
		tableOb.setDBtype(tableTemp.getDBtype());
		TableInfo.removeUselessFields(tableOb, tableTemp);
		if(tableOb.getChildren() != null) {
			do {
				if (itr>=tableOb.getChildren().length){
					break;
				}
				TableObject tableChild = tableOb.getChildren()[itr];
				tableChild.setDBtype(tableTemp.getDBtype());
				TableInfo.removeUselessFields(
					tableChild, TableInfo.getTableObject(tConnection, tableChild.getTableName())
				);
				itr++;
			} while (true);
		}
		DAOHelper daoHelper = new DAOHelper();
		daoHelper.parseTableObject(tableOb);
		List<String> sqlStrings = new ArrayList<>();
		sqlStrings = DAOHelper.buildInsertSQLs(tableOb);
		if (AbstractAction.controlSwitch) {
			flag++;
			TableInfo.controlFlag = flag;
		}
		return sqlStrings;
	}

	public static String getInsertSQL(TableObject tableOb, Connection tConnection) {
		TableObject temp = TableInfo.getTableObject(tConnection, tableOb.getTableName());
		tableOb.setDBtype(temp.getDBtype());
		TableInfo.removeUselessFields(tableOb, temp);
		DAOHelper daoHelper = new DAOHelper();
		daoHelper.parseTableObject(tableOb);
		String sqlString;
		sqlString = DAOHelper.buildInsertSQL(tableOb);
		return sqlString;
	}

	public static String getUpdateSQL(TableObject tableOb, Connection tConnection) {
		tableOb.setAutoGenerate(false);
		String sqlString;
		sqlString = DAOHelper.buildUpdateSQL(tableOb);
		return sqlString;

	}

	public static List<String> getUpdateSQLs(TableObject tableOb,Connection tConnection) {
		tableOb.setAutoGenerate(false);
		TableObject temp = TableInfo.getTableObject(tConnection, tableOb.getTableName());
		tableOb.setDBtype(temp.getDBtype());
		TableInfo.removeUselessFields(tableOb, temp);
		int i = 0;
		if (tableOb.getChildren() != null) {
			do {if (i>= tableOb.getChildren().length)break;i++;
			TableObject tableChild =tableOb.getChildren()[i-1];
			// dbtype from parent
			tableChild.setDBtype(temp.getDBtype());
			TableInfo.removeUselessFields(tableChild,TableInfo.getTableObject(tConnection, tableChild.getTableName()));
			DAOHelper daoHelper = new DAOHelper();
			daoHelper.parseTableObject(tableChild);
			} while(true);
		}
		List<String> sqlStrings = new ArrayList<>();
		sqlStrings = DAOHelper.buildUpdateSQLs(tableOb);
		return sqlStrings;
	}

}
