/*
 * Puts a login check in front of the superclass's perform. When sessionUser finds no user it has
 * already printed the message, so returning keeps the query from writing a second reply.
 */
package com.solmetec.jetblue.saas.webframework.action;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * A query for the session's login user; without one it prints a message.
 */
public class LogonQueryAction extends BaseQueryAction {

	@Override
	public void perform(HttpServletRequest request, HttpServletResponse response) throws Exception {
		if (sessionUser(request, response) == null) {
			return;
		}
		super.perform(request, response);
	}
}
