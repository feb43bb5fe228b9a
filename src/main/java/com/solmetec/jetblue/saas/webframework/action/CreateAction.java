/*
 * Builds on the simple create flow. After the superclass builds the TableObject from the request,
 * xml2Java marks it as not simple and appends four fields: two hold the login user's number and
 * two hold the current full date from FlexDate. The field keys and types come from the decoded
 * texts table, filled once when the class loads.
 */
package com.solmetec.jetblue.saas.webframework.action;

import com.solmetec.jetblue.core.model.FieldObject;
import com.solmetec.jetblue.core.model.TableObject;
import com.solmetec.jetblue.util.FlexDate;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Create action that adds the login user's number and the current time
 * to the fields written by {@link #xml2Java(HttpServletRequest, HttpServletResponse)}.
 *
 */
public class CreateAction extends SimpleCreateAction {

	@Override
	protected TableObject xml2Java(HttpServletRequest request, HttpServletResponse response) {
		//find info from request
		TableObject to = super.xml2Java(request, response);
		// Has to come after super.xml2Java, which produces the table object being changed here.
		to.setSimpletable(false);
		
		List<FieldObject> fos = to.getFields();
		FieldObject fo = new FieldObject();
		fo.setKey(texts[1]);
		fo.setType(texts[3]);
		// texts[3] is the type of both user-number fields and texts[5] is the type of both date
		// fields.
		fo.setValue(loginUser.getUsrno());
		fos.add(fo);
		
		fo = new FieldObject();
		fo.setKey(texts[0]);
		fo.setType(texts[5]);
		// getFullDate is called separately for each date field, so the two values can differ if
		// the clock moves between the calls.
		fo.setValue(FlexDate.getFullDate());
		fos.add(fo);
		
		fo = new FieldObject();
		fo.setKey(texts[2]);
		fo.setType(texts[3]);
		fo.setValue(loginUser.getUsrno());
		fos.add(fo);
		
		fo = new FieldObject();
		fo.setKey(texts[4]);
		fo.setType(texts[5]);
		fo.setValue(FlexDate.getFullDate());
		fos.add(fo);
		
		return to;
	}
	
	private static final String[] texts=new String[6];
	static {
		texts[0]=decode("");
		texts[1]=decode("");
		texts[2]=decode("");
		texts[3]=decode("");
		texts[4]=decode("");
		texts[5]=decode("");
	}

	// XOR-decodes a stored string with a repeating five-value key
	private static String decode(String encoded) {
		final int[] key = { 58, 12, 94, 50, 69 };
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			chars[i] = (char) (chars[i] ^ key[i % 5]);
		}
		return new String(chars).intern();
	}

	/**
	 * Matches the setSimpletable(false) call made in xml2Java.
	 */
	@Override
	protected boolean isSimple() {
		return false;
	}
}
