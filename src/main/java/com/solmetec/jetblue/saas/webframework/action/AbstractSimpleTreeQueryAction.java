/*
 * Answers a tree query for the logged-in user. query builds the SQL from the request and fills a
 * TreeObject template with the id key, label key and extra attributes that subclasses supply. It
 * then passes the SQL, parent key, root label and the login user's tenant to the service's
 * findTreeObject and prints the returned tree without caching. Subclasses only supply the abstract
 * getters, and they may override getParentkey.
 */
package com.solmetec.jetblue.saas.webframework.action;

import com.solmetec.jetblue.base.dao.doman.TreeObject;
import com.solmetec.jetblue.core.model.FieldObject;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public abstract class AbstractSimpleTreeQueryAction extends LogonQueryAction {

	@Override
	public void query(HttpServletRequest request, HttpServletResponse response) {
		String sql = getSql(request);
		TreeObject treeo = new TreeObject();
		treeo.setIdkey(getIdkey());
		treeo.setLabelkey(getLabelkey());
		treeo.setMorearrtibutes(getMoreArrtibutes());

		TreeObject parent = service.findTreeObject(sql, getParentkey(), getRootLabel(), loginUser.getTenant(), treeo);

		this.noCachePrint(response, parent);

	}

	protected abstract List<FieldObject> getMoreArrtibutes();

	protected abstract String getLabelkey();

	protected abstract String getIdkey();

	protected abstract String getRootLabel();

	/**
	 * Decoded once when the class loads, so every instance shares this interned parent-key name
	 * unless getParentkey is overridden.
	 */
	private static final String parentKeyName = decode("");

	protected String getParentkey() {
		return parentKeyName;
	}

	// XOR-decodes a stored string with a repeating five-value key
	private static String decode(String encoded) {
		final int[] key = { 116, 24, 91, 119, 21 };
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			chars[i] = (char) (chars[i] ^ key[i % 5]);
		}
		return new String(chars).intern();
	}
}
