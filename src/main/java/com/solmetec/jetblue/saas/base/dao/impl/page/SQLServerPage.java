/*
 * Supplies a SQL Server subclass of AbstractPage whose five overrides ignore their arguments and
 * return null, so no SQL is built, no connection is used and no paging fields are computed.
 */
package com.solmetec.jetblue.saas.base.dao.impl.page;

import com.solmetec.jetblue.core.model.TableObject;

import java.sql.Connection;

public class SQLServerPage extends AbstractPage{

	@Override
	public TableObject[] query(String sql, Connection conn,
			int pages, int recordcount) {
		
		return null;
	}

	@Override
	public TableObject[] query(String sql, String oracleSeqname,
			Connection conn, int pages, int recordcount) {
		
		return null;
	}

	@Override
	public TableObject[] query(String sql, String oracleSeqname,
			String oracleCurseqname, Connection conn, int pages, int recordcount) {
		
		return null;
	}

	@Override
	public String getCurrentSequance(TableObject table) {
		
		return null;
	}

	@Override
	public String getSequance(TableObject table) {
		
		return null;
	}

}
