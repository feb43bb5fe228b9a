/*
 * Pages MySQL queries by wrapping the caller's SQL in fixed text fragments held in pagingSqlParts
 * and appending an offset and a row count. Each query overload first calls calculatePageRecords
 * with the page number and record count, then runs parseSql, builds the wrapped statement and
 * hands it to the matching non-paging query of the base class. Both sequence methods return null.
 */
package com.solmetec.jetblue.saas.base.dao.impl.page;

import com.solmetec.jetblue.core.model.TableObject;

import java.sql.Connection;

// MySQL数据库分页
public class MySqlPage extends AbstractPage{
	/**
	 * Fragments decoded once at class load; index 1 goes before the SQL, index 0 before the offset
	 * and index 2 before the row count.
	 */
	private static final String[] pagingSqlParts;

	static {
		// XOR-decode the stored strings
		String[] encodedParts = { "", "", "" };
		String[] parts = new String[encodedParts.length];
		for (int n = 0; n < encodedParts.length; n++) {
			char[] chars = encodedParts[n].toCharArray();
			int pos = 0;
			while (pos < chars.length) {
				// Each char is XORed with a key picked by its position modulo 5, so the key
				// pattern repeats every five characters.
				chars[pos] = ((char) (chars[pos] ^
						((pos % 5) == 0 ? 48 : (pos % 5) == 1 ? 103 : (pos % 5) == 2 ? 59 : (pos % 5) == 3 ? 55 : 11)));
				++pos;
			}
			parts[n] = new String(chars).intern();
		}
		pagingSqlParts = parts;
	}
	
	@Override
	public TableObject[] query(String sql, String oracleSeqname, String oracleCurseqname,Connection conn, int pages,int recordcount) {
		// Runs before the statement is built, because the concatenation below reads the
		// startrecord and pagecount fields.
		this.calculatePageRecords(conn,sql,pages,recordcount);
		sql=parseSql(sql);
		// startrecord is one-based while the appended offset is zero-based, so a startrecord of 21
		// gives an offset of 20.
		sql=pagingSqlParts[1]+sql+pagingSqlParts[0]+(startrecord-1)+pagingSqlParts[2]+this.pagecount;
		return this.query(sql,oracleSeqname,oracleCurseqname,conn);
	}

	@Override
	public TableObject[] query(String sql, Connection conn,int pages,int recordcount) {
		this.calculatePageRecords(conn,sql,pages,recordcount);
		sql=parseSql(sql);
		sql=pagingSqlParts[1]+sql+pagingSqlParts[0]+(startrecord-1)+pagingSqlParts[2]+this.pagecount;
		return this.query(sql,conn);
	}

	
	@Override
	public TableObject[] query(String sql, String oracleSeqname, Connection conn,int pages, int recordcount) {
		this.calculatePageRecords(conn,sql,pages,recordcount);
		sql=parseSql(sql);
		sql=pagingSqlParts[1]+sql+pagingSqlParts[0]+(startrecord-1)+pagingSqlParts[2]+this.pagecount;
		// Passes null as the current-sequence name, since this overload takes only one sequence
		// name.
		return this.query(sql,oracleSeqname,null,conn);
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
