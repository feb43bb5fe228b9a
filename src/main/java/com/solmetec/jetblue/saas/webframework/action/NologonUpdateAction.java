/*
 * Updates a record without requiring login, inside one explicit JDBC transaction. perform prepares
 * routing in the parent, then the two-argument update parses the request and delegates to the
 * three-argument form. That form runs the service update with plugins on a connection from
 * TransactionFactory, commits or rolls back, and always closes the connection. SQL is printed when
 * the mapping's debug setting matches a fixed value.
 */
package com.solmetec.jetblue.saas.webframework.action;

import com.solmetec.jetblue.base.dao.transaction.TransactionFactory;
import com.solmetec.jetblue.base.dao.transaction.UTransaction;
import com.solmetec.jetblue.core.model.TableObject;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class NologonUpdateAction extends NologonAction {

	@Override
	public void perform(HttpServletRequest request, HttpServletResponse response) throws Exception {
		super.perform(request, response);
		this.update(request, response);
	}
	protected TableObject update(HttpServletRequest request,
			HttpServletResponse response, TableObject table2update) {
		TableObject resultTable = null;
		List plugins = getPlugins(request, table2update);
		UTransaction transaction = TransactionFactory.getInstance();
        Connection conn = transaction.getConnection();
		try {
			// Auto-commit is turned off so that the service's statements commit together or not at
			// all.
			conn.setAutoCommit(false);
			resultTable = service.update(table2update, plugins, transaction, conn);
			conn.commit();
		} catch (Exception e) {
			transaction.rollback();
			throw new IllegalStateException(e);
		} finally {
            // The connection is closed on both paths; a failure to close is only printed and does
            // not replace the result or the original exception.
            try {
                conn.close();
            } catch (SQLException e) {
            	e.printStackTrace();
            }
        }
		if (urlMapping.getDebug() != null && urlMapping.getDebug().equalsIgnoreCase(debugValue)) {
			List<String> list = resultTable.getSqls();
			if ( list != null) {
				Iterator<String> sqls = list.iterator();
				while (sqls.hasNext()) {
					String s = sqls.next();
					System.out.println(s);
				}
			}
		}
		return resultTable;
	}
	protected TableObject update(HttpServletRequest request,
			HttpServletResponse response) {
		TableObject uptTable = xml2Java(request, response);
		// Callers that already hold a TableObject can call the three-argument form directly and
		// skip parsing.
		return this.update(request, response, uptTable);
	}
	private final static String debugValue = decode("");

	// Restores a string constant stored XOR-masked with a five-char key.
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			switch (index % 5) {
			case 0:
				key = 115;
				break;
			case 1:
				key = 74;
				break;
			case 2:
				key = 112;
				break;
			case 3:
				key = 6;
				break;
			default:
				key = 88;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String(chars).intern();
	}
}
