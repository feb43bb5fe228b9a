/*
 * Inserts a record without requiring login. perform first sets up routing state in the parent. It
 * then parses the request into a TableObject flagged as a simple table and sends it, with the
 * request's plugins and extra parameters, to the service for insertion, then calls forward. When
 * the mapping's debug setting matches a fixed value, the SQL that the service reports is printed
 * to standard output.
 */
package com.solmetec.jetblue.saas.webframework.action;

import com.solmetec.jetblue.core.model.TableObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class NologonCreateAction extends NologonAction {

	@Override
	protected TableObject xml2Java(HttpServletRequest request,
			HttpServletResponse response) {
		TableObject table = super.xml2Java(request, response);
		// Every object parsed by this action is marked as a simple table before it reaches the
		// service.
		table.setSimpletable(true);
		return table;
	}

	@Override
	public void perform(HttpServletRequest request, HttpServletResponse response) throws Exception {
		super.perform(request, response);
		this.insert(request, response);
		forward(request, response);
	}
	
	protected TableObject insert(HttpServletRequest request,
			HttpServletResponse response) {
		TableObject tableObject = xml2Java(request, response);
		List plugins = getPlugins(request, tableObject);
		
		// Null unless a subclass overrides getExtParameters.
		HashMap<String, Object> params = getExtParameters(tableObject);
    	TableObject tableObjectResult = service.insert(tableObject, plugins, params);
		// The comparison ignores case, and a missing debug setting turns printing off.
		if (urlMapping.getDebug() != null && urlMapping.getDebug().equalsIgnoreCase(debugValue)) {
			List<String> list = tableObjectResult.getSqls();
			if ( list != null) {
				Iterator<String> sqls = list.iterator();
				while (sqls.hasNext()) {
					String s = sqls.next();
					System.out.println(s);
				}
			}
		}
		return tableObjectResult;
	}
	/**
	 * Static fields are initialised before any instance exists, so debugValue is ready even though
	 * it is declared below insert.
	 */
	private final static String debugValue = decode("");

	// Restores a string constant stored XOR-masked with a five-char key.
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			switch (index % 5) {
			case 0:
				key = 20;
				break;
			case 1:
				key = 17;
				break;
			case 2:
				key = 23;
				break;
			case 3:
				key = 32;
				break;
			default:
				key = 14;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String(chars).intern();
	}

	public String getprefixword() {
		return "";
	}
}
