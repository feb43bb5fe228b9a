package com.solmetec.jetblue.saas.webframework.action;

import com.solmetec.jetblue.saas.base.dao.business.domain.LoginUser;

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
		loginUser = (LoginUser) request.getSession().getAttribute(SessionListener.loginUserKey);
		if (loginUser == null) {
			print(response, "not logged in");
		}
	}
}
