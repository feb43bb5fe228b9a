/*
 * Pages Oracle queries by wrapping the caller's SQL in fragments from oraclePagingParts, with
 * endrecord and then startrecord placed between them as row bounds. All three query overloads call
 * calculatePageRecords first, then parseSql, then hand the wrapped text to the matching non-paging
 * query of the base class. The sequence methods build a name by appending a fixed suffix to the
 * table name.
 */
package com.solmetec.jetblue.saas.base.dao.impl.page;

import com.solmetec.jetblue.core.model.TableObject;

import java.sql.Connection;

// oracle分页
public class OraclePage extends AbstractPage{
	/**
	 * Decoded once at class load: indexes 0 to 2 frame the paged statement, while 3 and 4 are the
	 * sequence and current-sequence suffixes.
	 */
	private static final String[] oraclePagingParts;

	static {
		// XOR-decode the stored strings
		String[] encodedParts = { "", "", "", "", "" };
		String[] parts = new String[encodedParts.length];
		for (int n = 0; n < encodedParts.length; n++) {
			char[] chars = encodedParts[n].toCharArray();
			int pos = 0;
			while (pos < chars.length) {
				// XOR with a key chosen by position modulo 5, so the keys repeat every five
				// characters.
				chars[pos] = ((char) (chars[pos] ^
						((pos % 5) == 0 ? 60 : (pos % 5) == 1 ? 72 : (pos % 5) == 2 ? 20 : (pos % 5) == 3 ? 64 : 24)));
				++pos;
			}
			parts[n] = new String(chars).intern();
		}
		oraclePagingParts = parts;
	}

	@Override
	public String getCurrentSequance(TableObject table) {
			// A null table throws NullPointerException, since getTableName is called on it
			// directly.
			return table.getTableName()+oraclePagingParts[4];
	}

	@Override
	public String getSequance(TableObject table) {
			return table.getTableName()+oraclePagingParts[3];
	}
	
	@Override
	public TableObject[] query(String sql, String oracleSeqname, Connection conn, int pages,int recordcount) {
		this.calculatePageRecords(conn,sql,pages,recordcount);
		sql=parseSql(sql);
		// The upper bound endrecord is placed before startrecord, the opposite order from the
		// MySQL offset and count.
		sql=oraclePagingParts[0]+sql+oraclePagingParts[1]+this.endrecord+oraclePagingParts[2]+this.startrecord+"";
		return this.query(sql,oracleSeqname,null,conn);
	}

	@Override
	public TableObject[] query(String sql, Connection conn,int pages,int recordcount) {
		this.calculatePageRecords(conn,sql,pages,recordcount);
		sql=parseSql(sql);
		sql=oraclePagingParts[0]+sql+oraclePagingParts[1]+this.endrecord+oraclePagingParts[2]+this.startrecord+"";
		return this.query(sql,conn);
	}

	
	@Override
	public TableObject[] query(String sql, String name, String oracleCurseqname,
			Connection conn, int pages,int recordcount) {
		this.calculatePageRecords(conn,sql,pages,recordcount);
		sql=parseSql(sql);
		sql=oraclePagingParts[0]+sql+oraclePagingParts[1]+this.endrecord+oraclePagingParts[2]+this.startrecord+"";
		// Here the sequence name arrives as name and is passed on together with the
		// current-sequence name.
		return this.query(sql,name,oracleCurseqname,conn);
	}

	
}
