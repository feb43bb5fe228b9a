/*
 * Creates records like CreateAction, but once all its fields are added it sets dbAutoGenerate to
 * false on the resulting table object.
 */
package com.solmetec.jetblue.saas.webframework.action;

import com.solmetec.jetblue.core.model.TableObject;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class CreateAction2 extends CreateAction {
	@Override
	protected TableObject xml2Java(HttpServletRequest request, HttpServletResponse response) {
		TableObject to = super.xml2Java(request, response);
		to.setDbAutoGenerate(false);
		return to;
	}
}
