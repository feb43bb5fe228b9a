/*
 * Base for actions that gives every IAction execute overload an empty body, so a subclass
 * overrides only the overloads it uses. Each overload returning TableObject gives back null, and
 * execute(String) does nothing. A null result may therefore mean the subclass did not override the
 * overload that was called, rather than that it produced no data.
 */
package com.solmetec.jetblue.webframework.action;

import com.solmetec.jetblue.base.dao.transaction.UTransaction;
import com.solmetec.jetblue.core.model.TableObject;
import com.solmetec.jetblue.saas.base.dao.business.domain.LoginUser;
import com.mongodb.DB;

import java.io.Serializable;
import java.sql.Connection;
import java.util.HashMap;

public abstract class DefaultAction implements IAction, Serializable {
	/**
	 * Kept fixed so serialized instances stay readable after recompiles, as long as the class
	 * stays compatible.
	 */
	private static final long serialVersionUID = 1L;
	@Override
	public TableObject execute(TableObject parms) throws Exception{
		return null;
	}
	@Override
	public TableObject execute(TableObject parms, UTransaction txObj, Connection conn, LoginUser lu) throws Exception {
		return null;
	}
	
	
	@Override
	public TableObject execute(TableObject parms, UTransaction txObj, Connection con, HashMap<String, Object> paraMap) throws Exception {
		return null;
	}
	
	@Override
	public TableObject execute(TableObject parms, UTransaction transactionObj, Connection con) throws Exception {
		return null;
	}
	
	@Override
	public TableObject execute(TableObject[] parmAry) throws Exception {
		return null;
	}
	@Override
	public void execute(String url) throws Exception {
		
	}
	@Override
	public TableObject execute(TableObject parms, HashMap<String, Object> hashMap) throws Exception {
		return null;
	}
	@Override
	public TableObject execute(TableObject parms, LoginUser logu, DB db) throws Exception {
		return null;
	}
	@Override
	public TableObject execute(TableObject parms, LoginUser lu) throws Exception {
		return null;
	}
	@SuppressWarnings("resource")
	@Override
	public TableObject execute(TableObject[] tbObj, LoginUser lu, DB db, Connection conn) throws Exception {
		
		return null;
	}
	@SuppressWarnings("resource")
	@Override
	public TableObject execute(TableObject[] tbObj, LoginUser lu, Connection conn) throws Exception {
		return null;
	}
	@SuppressWarnings("resource")
	@Override
	public TableObject execute(TableObject[] tbObj, LoginUser lu, DB db) throws Exception {
		return null;
	}
	@SuppressWarnings("resource")
	@Override
	public TableObject execute(TableObject[] tbObj, LoginUser lu) throws Exception {
		return null;
	}
}
