/*
 * Forwards every paging and sequence call to an AbstractPage obtained from
 * DAOFactory.getInstance(), so callers can page results without choosing a database dialect
 * themselves. The delegate is fetched once per proxy, when the field initializer runs at
 * construction. Each override passes its arguments through unchanged and returns the delegate's
 * result.
 */
package com.solmetec.jetblue.saas.base.dao.impl.page;

import com.solmetec.jetblue.base.dao.DAOFactory;
import com.solmetec.jetblue.core.model.TableObject;

import java.sql.Connection;

public class AbstractDAOProxy extends AbstractPage{
	protected AbstractPage instance=DAOFactory.getInstance();

	@Override
	public String getCurrentSequance(TableObject table){
		return instance.getCurrentSequance(table);
	}
	
	@Override
	public String getSequance(TableObject table){
		return instance.getSequance(table);
	}
	
	@Override
	public TableObject[] query(String sql, Connection conn, int pages,int recordcount){
		return instance.query(sql,conn,pages,recordcount);
	}
	@Override
	public TableObject[] query(String sql, String oracleSeqname,
			Connection conn, int pages,int recordcount){
		return instance.query(sql,oracleSeqname,conn,pages,recordcount);
	}
	@Override
	public TableObject[] query(String sql, String oracleSeqname,
			String oracleCurseqname, Connection conn, int pages,int recordcount){
		return instance.query(sql,oracleSeqname,oracleCurseqname, conn, pages,recordcount);
	}
	
	@Override
	public String getAutoGeneratenoSql(TableObject object,String name){
		return instance.getAutoGeneratenoSql(object,name);
	}
}
