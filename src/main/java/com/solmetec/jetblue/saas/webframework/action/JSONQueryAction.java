/*
 * Sends both noCachePrint overloads to printJSONformat. It prints a plain string as a JSON array
 * holding one object, with the string stored under the key texts[1]. The content type is set from
 * texts[0] before the writer is obtained.
 */
package com.solmetec.jetblue.saas.webframework.action;

import com.solmetec.jetblue.core.model.TableObject;

import java.io.PrintWriter;

import javax.servlet.http.HttpServletResponse;

import org.json.JSONArray;
import org.json.JSONObject;

public class JSONQueryAction extends BaseQueryAction {

	@Override
	public void noCachePrint(HttpServletResponse response, TableObject[] toArray) {
		printJSONformat(response, toArray);
	}

	@Override
	public void noCachePrint(HttpServletResponse response, TableObject[] arr, int totalcount, int pagesize) {
		printJSONformat(response, arr, totalcount, pagesize);
	}

	@Override
	public void print(HttpServletResponse response, String str) {
		try {
			// Must come before getWriter, because a character encoding set after the writer is
			// obtained has no effect on it.
			response.setContentType(texts[0]);
			PrintWriter out = response.getWriter();
			JSONArray array = new JSONArray();
			JSONObject o = new JSONObject();
			o.put(texts[1], str);
			array.put(o);
			out.print(array.toString());
			out.flush();
			// The writer is closed here, so nothing more can be written to this response after
			// print returns.
			out.close();
		} catch (Exception e) {
			// Failures are only printed to the error stream, so the caller gets no exception and
			// the response may be empty or partly written.
			e.printStackTrace();
		}
	}

	private static final String[] texts = new String[2];
	static {
		texts[0] = decode("");
		texts[1] = decode("");
	}

	// XOR-decodes a stored string with a repeating five-value key
	private static String decode(String encoded) {
		final int[] key = { 47, 39, 16, 7, 26 };
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			chars[i] = (char) (chars[i] ^ key[i % 5]);
		}
		return new String(chars).intern();
	}
}
