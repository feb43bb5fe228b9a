/*
 * Concrete tree query action whose four hooks (id key, label key, root label and extra attributes)
 * all return null.
 */
package com.solmetec.jetblue.saas.webframework.action;

import com.solmetec.jetblue.core.model.FieldObject;

import java.util.List;

public class SimpleTreeQueryAction extends AbstractSimpleTreeQueryAction {

	@Override
	protected String getIdkey() {
		return null;
	}

	@Override
	protected String getLabelkey() {
		return null;
	}

	@Override
	protected String getRootLabel() {
		return null;
	}

	@Override
	protected List<FieldObject> getMoreArrtibutes() {
		return null;
	}


}
