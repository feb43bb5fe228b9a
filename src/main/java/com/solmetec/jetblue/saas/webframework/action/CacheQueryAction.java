package com.solmetec.jetblue.saas.webframework.action;

/**
 * Query action whose search result is <b><font color=red>cached</font></b>.<br/>
 * 
 */
public class CacheQueryAction extends LogonQueryAction {

	@Override
	protected boolean getCache() {
		return true;
	}

}
