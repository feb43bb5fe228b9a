/*
 * Hashes a request parameter with the MD5 helper and prints the hash back, without caching, as a
 * table with one row and one field. The same decoded name is used to read the parameter and as the
 * key of the output field. The field's type comes from texts[1].
 */
package com.solmetec.jetblue.saas.webframework.action;

import com.solmetec.jetblue.core.model.FieldObject;
import com.solmetec.jetblue.core.model.TableObject;
import com.solmetec.jetblue.util.MD5;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class GetMD5pwdAction extends AbstractAction {

	@Override
	public void perform(HttpServletRequest request, HttpServletResponse response) {
		String pwd = request.getParameter(texts[0]);
		// A missing or empty parameter ends the request with nothing printed to the response.
		if (pwd == null)
			return;
		if (pwd.equals(""))
			return;
		pwd = MD5.getMD5(pwd);
		List<TableObject> list = new ArrayList<>();
		TableObject to = new TableObject();
		FieldObject fo = new FieldObject();
		fo.setKey(texts[0]);
		fo.setValue(pwd);
		fo.setType(texts[1]);		
		List<FieldObject> fos = new ArrayList<>();
		fos.add(fo);
		to.setFields(fos);
		list.add(to);
		// The list holds exactly one element, so the array passed to noCachePrint has length one.
		TableObject[] objs = list.toArray(new TableObject[1]);
		super.noCachePrint(response, objs);
	}
	private static final String[] texts=new String[2];
	static { 
		texts[0]=decode("");
		texts[1]=decode("");
	}

	// XOR-decodes a stored string with a repeating five-value key
	private static String decode(String encoded) {
		final int[] key = { 112, 25, 34, 93, 30 };
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			chars[i] = (char) (chars[i] ^ key[i % 5]);
		}
		return new String(chars).intern();
	}
}
