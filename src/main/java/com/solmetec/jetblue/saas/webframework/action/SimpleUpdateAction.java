/*
 * Update action for a form mapped to one table: perform runs the inherited login check and, for a
 * logged-in user, converts the request into a TableObject and updates it inside one transaction.
 */
package com.solmetec.jetblue.saas.webframework.action;

import com.solmetec.jetblue.base.dao.transaction.TransactionFactory;
import com.solmetec.jetblue.base.dao.transaction.UTransaction;
import com.solmetec.jetblue.core.model.TableObject;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 适用于表单对应程序对象，且表只有一张的更新操作<p>
 * 
 * perform方法 必须调用父方法！
 * 
 */
public class SimpleUpdateAction extends ValidLoginAction {

	@Override
	public void perform(HttpServletRequest request, HttpServletResponse response) {
			
		super.perform(request, response);
		if (this.loginUser != null) {
			update(request, response);
		}
	}

	protected TableObject update(HttpServletRequest request, HttpServletResponse response, TableObject param) {
		List plugins = this.getPlugins(request, param);
		UTransaction tran = TransactionFactory.getInstance();
		Connection conn = tran.getConnection();
		TableObject result=null;
		try {
			// Autocommit is turned off so the service's statements are committed together or
			// rolled back as one.
			conn.setAutoCommit(false);
			result=service.update(param, plugins,tran, conn);
			conn.commit();
		} catch (Exception e) {
			// Any failure is rolled back through the transaction object and rethrown unchecked, so
			// the debug printing below is skipped.
			tran.rollback();
			throw new IllegalStateException(e);
		}finally{
			try {
				// The connection is closed whether or not the update succeeded; a failure to close
				// is only printed.
				conn.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		
		if(urlMapping.getDebug() != null && urlMapping.getDebug().equalsIgnoreCase(debugValue)){
			List<String> sqls = result.getSqls();
			if(sqls != null){
				for (String s : sqls) {
					System.out.println(s);
				}
			}
		}		
		return result;
	}
	
	protected TableObject update(HttpServletRequest request, HttpServletResponse response) {
		
		TableObject param=this.xml2Java(request, response);
		
		// The split lets subclasses build or adjust a TableObject themselves and call the
		// three-argument update directly.
		return update(request, response,param);
	}

	
	// decoded at class load
	private static final String debugValue;

	static {
		char[] chars = "".toCharArray();
		int[] key = {67, 56, 127, 60, 40};
		for (int i = 0; i < chars.length; i++) {
			chars[i] = (char) (chars[i] ^ key[i % 5]);
		}
		debugValue = new String(chars).intern();
	}
}
