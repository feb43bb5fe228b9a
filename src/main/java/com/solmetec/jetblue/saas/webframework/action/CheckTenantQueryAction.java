package com.solmetec.jetblue.saas.webframework.action;

import com.solmetec.jetblue.webframework.util.JetMappings;
import com.solmetec.jetblue.webframework.util.Link;
import com.solmetec.jetblue.webframework.util.Parameter;

import javax.servlet.http.HttpServletRequest;

/**
 * Query action that rewrites a marked clause of the mapped SQL before the
 * parameters are parsed.
 * 
 */
public class CheckTenantQueryAction extends LogonQueryAction {

	@Override
	protected String getSql(HttpServletRequest request) {
		JetMappings jm = webUtil.getJetMappings(request, urlMappings);
		Parameter[] param = jm.getQuery().getParameters();
		String sql = jm.getQuery().getSql();
		Link link = jm.getQuery().getLink();
		return parseSql(expandInClause(sql), request, param, link);
	}

	@Override
	protected String getSubSql(HttpServletRequest request) {
		JetMappings jm = webUtil.getJetMappings(request, urlMappings);
		String subSql = jm.getQuery().getSubQuery().getSql();
		Parameter[] param = jm.getQuery().getSubQuery().getParameters();
		return subSql != null ? parseSql(expandInClause(subSql), request, param, null) : subSql;
	}

	// Builds one condition per listed key and inserts them after the closing marker;
	// on any failure the original SQL is returned unchanged.
	private String expandInClause(String sql) {
		try {
			String key = sql.substring(sql.indexOf(texts[5]) + 4, sql.indexOf(texts[6]));
			String[] keys = key.split("");

			String newIn = texts[4];
			for (int i = 0; i < keys.length; i++) {
				newIn += (texts[7] + keys[i].trim() + texts[3] + keys[i].trim() + texts[0]);
			}

			sql = sql.substring(0, sql.indexOf(texts[6]) + 5) + " " + newIn + texts[1]
					+ sql.substring(sql.indexOf(texts[6]) + 5);
		} catch (Exception e) {
			System.out.println(texts[2]);
		}
		return sql;
	}

	private static final String[] texts = new String[8];
	static {
		texts[0] = decode("");
		texts[1] = decode("");
		texts[2] = decode("");
		texts[3] = decode("");
		texts[4] = decode("");
		texts[5] = decode("");
		texts[6] = decode("");
		texts[7] = decode("");
	}

	// XOR-decodes a stored string with a repeating five-value key
	private static String decode(String encoded) {
		final int[] key = { 91, 39, 126, 46, 63 };
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			chars[i] = (char) (chars[i] ^ key[i % 5]);
		}
		return new String(chars).intern();
	}
}
