package com.solmetec.jetblue.saas.webframework.action;

import com.solmetec.jetblue.saas.base.dao.business.domain.LoginUser;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * A query for the session's login user; without one it prints a message.
 */
public class LogonQueryAction extends BaseQueryAction {

	@Override
	public void perform(HttpServletRequest request, HttpServletResponse response) throws Exception {
		loginUser = (LoginUser) request.getSession().getAttribute(SessionListener.loginUserKey);
		if (loginUser == null) {
			print(response, "not logged in");
			return;
		}
		super.perform(request, response);
	}
}
