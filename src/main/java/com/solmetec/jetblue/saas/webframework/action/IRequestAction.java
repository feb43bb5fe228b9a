/*
 * Contract for request actions: the servlet context is set and read through the accessor pair, and
 * perform handles one request and may throw any Exception.
 */
package com.solmetec.jetblue.saas.webframework.action;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public interface IRequestAction {
	public void setServletContext(ServletContext servletContext);

	public ServletContext getServletContext();

	public void perform(HttpServletRequest req, HttpServletResponse res) throws Exception;
}
