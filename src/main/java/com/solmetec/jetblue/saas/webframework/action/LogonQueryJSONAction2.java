/*
 * Serves query results and plain messages as JSON after the login check in ValidLoginAction.
 * perform defers entirely to the parent. Both noCachePrint overloads hand the rows, with or
 * without paging bounds, to printJSONformat, while print wraps a single message in a one-element
 * JSON array.
 */
package com.solmetec.jetblue.saas.webframework.action;

import com.solmetec.jetblue.core.model.TableObject;

import java.io.PrintWriter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONArray;
import org.json.JSONObject;

public class LogonQueryJSONAction2 extends ValidLoginAction {
	/**
	 * Holds the decoded constants built in the static block: index 0 is the response content type
	 * and index 1 is the key the message is stored under.
	 */
	private static final String[] strings;
	@Override
	public void perform(HttpServletRequest request,
			HttpServletResponse response) {
		super.perform(request, response);
	}
	@Override
	public void noCachePrint(HttpServletResponse response, 
	  		TableObject[] queryResults ) {
		printJSONformat(response, queryResults);
	}
	@Override
	public void noCachePrint(HttpServletResponse response, 
	  		TableObject[] queryResults, int startPage, int pageCount) {
		printJSONformat(response, queryResults, startPage, pageCount);
	}

	@Override
	public void print(HttpServletResponse response, String msg) {
		try {
			response.setContentType(strings[0]);
			PrintWriter out = response.getWriter();
			JSONArray j = new JSONArray();
			JSONObject ret = new JSONObject();
			ret.put(strings[1], msg);
			j.put(ret);
			ObjectMapper objectMapper = new ObjectMapper();
			// toList turns the org.json array into plain Java lists and maps so that Jackson can
			// serialize it; any failure is only printed, so the client may receive a partial or
			// empty body.
			objectMapper.writeValue(out, j.toList());
			out.flush();
			out.close();
		} catch (Exception ex){
			ex.printStackTrace();
		}
	}
	static{
		strings = new String[] { decode(""), decode("") };
	}

	// Restores a string constant stored XOR-masked with a five-char key.
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			// The key repeats every five characters, so index 7 takes case 7 % 5 = 2 and is XORed
			// with 9.
			switch (index % 5) {
			case 0:
				key = 31;
				break;
			case 1:
				key = 47;
				break;
			case 2:
				key = 9;
				break;
			case 3:
				key = 66;
				break;
			default:
				key = 103;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String(chars).intern();
	}
	
}
