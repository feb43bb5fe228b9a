package com.solmetec.jetblue.saas.webframework.action;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 
 *         <br/>
 *         JSON export action; {@link #perform(HttpServletRequest, HttpServletResponse)} does nothing.
 * 
 */
public class JSONFormatExportAction extends AbstractAction {

	@Override
	public void perform(HttpServletRequest request, HttpServletResponse response) {
	}

}
