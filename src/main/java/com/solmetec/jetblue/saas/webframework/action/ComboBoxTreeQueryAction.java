/*
 * Prints the tree converted by toArray rather than the tree itself, using cachePrint or
 * noCachePrint according to getCache. Subclasses still supply the id key, label key and root
 * label.
 */
package com.solmetec.jetblue.saas.webframework.action;

import com.solmetec.jetblue.base.dao.doman.TreeObject;
import com.solmetec.jetblue.core.model.FieldObject;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Tree query whose result is printed as an array,<br/>
 * cached or not depending on {@link #getCache()}.<br/>
 * 
 */
public abstract class ComboBoxTreeQueryAction extends AbstractSimpleTreeQueryAction {

	@Override
	protected List<FieldObject> getMoreArrtibutes() {
		return null;
	}

	/**
	 * Repeats the inherited steps instead of calling super.query, since that version prints the
	 * tree object rather than its array form; no extra attributes are set on the template here.
	 */
	@Override
	public void query(HttpServletRequest request, HttpServletResponse response) {

		String sql = getSql(request);
		TreeObject treeo = new TreeObject();
		treeo.setIdkey(getIdkey());
		treeo.setLabelkey(getLabelkey());

		TreeObject parent = service.findTreeObject(sql, getParentkey(), getRootLabel(), loginUser.getTenant(), treeo);

		if (getCache()) {
			this.cachePrint(response, parent.toArray());
		} else
			this.noCachePrint(response, parent.toArray());
	}
}
