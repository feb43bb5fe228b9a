/*
 * Contract for actions: overloads of execute that take input as one TableObject or an array of
 * them, plus optional context such as a UTransaction, a JDBC Connection, a MongoDB DB, a LoginUser
 * or a parameter map. Because it extends Serializable, every implementation is serializable, so
 * any fields an implementation adds must be serializable or transient for serialization to
 * succeed. DefaultAction supplies empty bodies for all of them.
 */
package com.solmetec.jetblue.webframework.action;

import com.solmetec.jetblue.base.dao.transaction.UTransaction;
import com.solmetec.jetblue.core.model.TableObject;
import com.solmetec.jetblue.saas.base.dao.business.domain.LoginUser;
import com.mongodb.DB;

import java.io.Serializable;
import java.sql.Connection;
import java.util.HashMap;

public interface IAction extends Serializable {
	/*
	* 此处主要是对自定义方法的声明
	*/
	public TableObject execute(TableObject parms) throws Exception;
	
	public TableObject execute(TableObject parms, UTransaction txObj, Connection con, LoginUser lu) throws Exception;
	
	public TableObject execute(TableObject parms, UTransaction txObj, Connection con) throws Exception;
	
	public TableObject execute(TableObject parms, UTransaction txObj, Connection con, HashMap<String, Object> paraMap) throws Exception;
	
	public TableObject execute(TableObject parms,HashMap<String, Object> hashMap)throws Exception;
	
	public TableObject execute(TableObject parms, LoginUser lu) throws Exception;
	
	public TableObject execute(TableObject parms, LoginUser lu, DB db) throws Exception;
	
	/**
	 * The only overload that returns nothing; it takes a URL string instead of a TableObject.
	 */
	public void execute(String url) throws Exception;
	
	/**
	 * Array form, for callers passing several TableObject inputs at once.
	 */
	public TableObject execute(TableObject parmAry[]) throws Exception;
	
	public TableObject execute(TableObject parmAry[], LoginUser lu, DB db) throws Exception;

	public TableObject execute(TableObject parmAry[], LoginUser lu) throws Exception; 
	
	public TableObject execute(TableObject parmAry[], LoginUser lu, Connection conn) throws Exception ;
	
	public TableObject execute(TableObject parmAry[], LoginUser lu, DB db, Connection conn) throws Exception;
}
