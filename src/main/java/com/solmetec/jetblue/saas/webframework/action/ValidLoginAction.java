/*
 * perform sets urlMapping and view for this request and then loads loginUser. It ignores the value
 * sessionUser returns, so subclasses must check loginUser themselves before going on.
 */
package com.solmetec.jetblue.saas.webframework.action;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Finds the URL's mapping and the session's login user; without one it prints a message
 * and subclasses do nothing more.
 */
public class ValidLoginAction extends AbstractAction {

	public void perform(HttpServletRequest request, HttpServletResponse response) {
		urlMapping = webUtil.getJetMappings(request, urlMappings);
		view = urlMapping.getView();
		sessionUser(request, response);
	}
}
