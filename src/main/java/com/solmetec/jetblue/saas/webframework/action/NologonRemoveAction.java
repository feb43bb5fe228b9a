/*
 * Deletes a record without requiring login. After the parent sets up routing, the request is
 * parsed into a TableObject and passed with its plugins to the service. remove returns the
 * service's boolean result, but perform ignores it, and nothing is written or forwarded here.
 */
package com.solmetec.jetblue.saas.webframework.action;

import com.solmetec.jetblue.core.model.TableObject;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class NologonRemoveAction extends NologonAction {

	@Override
	public void perform(HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		super.perform(request, response);
		this.remove(request, response);
	}
	
	@SuppressWarnings("unchecked")
	protected boolean remove(HttpServletRequest request,
			HttpServletResponse response) {
		TableObject tableObject = xml2Java(request, response);
		List<String> plugins = getPlugins(request, tableObject);
		return service.remove(tableObject, plugins);
	}
}
