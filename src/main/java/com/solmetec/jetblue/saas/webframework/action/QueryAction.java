/*
 * Adds nothing to BaseQueryAction and inherits its query handling unchanged.
 */
package com.solmetec.jetblue.saas.webframework.action;

public class QueryAction extends BaseQueryAction {
	
    
}
