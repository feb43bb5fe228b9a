/*
 * Checks the output of three actions' print methods through a proxy response whose getWriter
 * writes into a StringWriter and whose other methods return null. The XML and JSON cases share one
 * master row with one child. Its name "a<b" shows that the XML output escapes markup while the
 * JSON output keeps it literal.
 */
package com.solmetec.jetblue.saas.webframework.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.solmetec.jetblue.core.model.TableObject;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Proxy;

import javax.servlet.http.HttpServletResponse;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

public class PrintTest {
	private final StringWriter printed = new StringWriter();
	/**
	 * Each getWriter call wraps the same buffer, so everything an action prints ends up in
	 * printed.
	 */
	private final HttpServletResponse response = (HttpServletResponse) Proxy.newProxyInstance(
			getClass().getClassLoader(), new Class<?>[] { HttpServletResponse.class },
			(proxy, method, args) -> method.getName().equals("getWriter") ? new PrintWriter(printed) : null);

	private static TableObject[] rows() {
		TableObject master = new TableObject();
		master.setAttribute("name", "a<b");
		TableObject child = new TableObject();
		child.setAttribute("label", "x");
		master.setChildren(new TableObject[] { child });
		return new TableObject[] { master };
	}

	@Test
	public void queryRowsPrintAsXmlWithTheirChildren() {
		// The page numbers 3 and 25 become attributes of the root element, and the child's rows
		// nest inside its parent's row element.
		new QueryAction().noCachePrint(response, rows(), 3, 25);
		assertEquals("<rows totalpage=\"3\" recordcount=\"25\"><row><field name=\"name\">a&lt;b</field>"
				+ "<rows><row><field name=\"label\">x</field></row></rows></row></rows>", printed.toString());
	}

	@Test
	public void jsonQueryRowsPrintAsJson() {
		new JSONQueryAction().noCachePrint(response, rows(), 3, 25);
		JSONObject page = new JSONObject(printed.toString());
		assertEquals(3, page.getInt("totalpage"));
		assertEquals(25, page.getInt("recordcount"));
		JSONObject row = page.getJSONArray("rows").getJSONObject(0);
		assertEquals("a<b", row.getString("name"));
		// In JSON the children appear under a "children" array of the parent row.
		assertEquals("x", row.getJSONArray("children").getJSONObject(0).getString("label"));
	}

	@Test
	public void logonJsonMessagePrintsAsAJsonArray() {
		new LogonQueryJSONAction2().print(response, "not logged in");
		// Only the value is checked, so the key under which the message is stored may change
		// freely.
		assertTrue(new JSONArray(printed.toString()).getJSONObject(0).toMap().containsValue("not logged in"));
	}
}
