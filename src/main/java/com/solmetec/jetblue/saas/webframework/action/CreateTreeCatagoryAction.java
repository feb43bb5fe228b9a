package com.solmetec.jetblue.saas.webframework.action;

import com.solmetec.jetblue.core.model.TableObject;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Create action for a tree catagory: the table object built by
 * {@link #xml2Java(HttpServletRequest, HttpServletResponse)} is marked as a tree.
 * 
 */
public class CreateTreeCatagoryAction extends SimpleCreateAction {

	@Override
	public TableObject xml2Java(HttpServletRequest request, HttpServletResponse response) {
		return xml2JavaAsTree(request, response);
	}

	private TableObject xml2JavaAsTree(HttpServletRequest request, HttpServletResponse response) {
		TableObject to = super.xml2Java(request, response);
		to.setTree(true);
		return to;
	}
}
