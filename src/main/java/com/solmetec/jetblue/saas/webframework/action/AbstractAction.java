/*
 * Base class for the request actions. setServletContext picks up the two maps that
 * MainServlet.init stored in the context, both keyed by a mapping's action. A subclass's perform
 * then fills urlMapping, view and loginUser for the request, and the helpers read those fields
 * afterwards. Every reply goes through write, which sets the content type, prints, flushes and
 * closes the writer. The flush commits the response, so MainServlet.service does not forward to a
 * view after an action has printed.
 */
package com.solmetec.jetblue.saas.webframework.action;

import com.solmetec.jetblue.base.dao.doman.TreeObject;
import com.solmetec.jetblue.base.dao.transaction.TransactionFactory;
import com.solmetec.jetblue.core.model.FieldObject;
import com.solmetec.jetblue.core.model.Table;
import com.solmetec.jetblue.core.model.TableObject;
import com.solmetec.jetblue.saas.base.dao.business.domain.LoginUser;
import com.solmetec.jetblue.saas.base.service.BaseService;
import com.solmetec.jetblue.webframework.util.JetMappings;
import com.solmetec.jetblue.webframework.util.RequestUtil;
import com.solmetec.jetblue.webframework.util.WebKeys;
import com.solmetec.jetblue.webframework.util.WebUtil;

import java.io.IOException;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Base of the actions: the mappings of the context, the service, the request's form as a
 * TableObject, and the printing of rows as XML or JSON.
 */
public abstract class AbstractAction implements IRequestAction {
	public static boolean controlSwitch;
	public static boolean toggleFlag;
	public static boolean branchFlag;
	public static boolean controlFlag;

	protected ServletContext context;
	protected HashMap<String, JetMappings> urlMappings;
	protected HashMap<String, Table> dataMappings;
	/**
	 * ValidLoginAction.perform sets this for each request, and getPlugins reads it, so perform
	 * must run before getPlugins.
	 */
	protected JetMappings urlMapping;
	protected String view;
	protected WebUtil webUtil = new WebUtil();
	protected BaseService service = new BaseService();
	protected LoginUser loginUser;
	protected String blank = "";

	@SuppressWarnings("unchecked")
	public void setServletContext(ServletContext servletContext) {
		this.context = servletContext;
		// The cast is unchecked, because generics are erased at runtime. A value of another type
		// stored under this key fails only where an entry is used, not here.
		this.urlMappings = (HashMap<String, JetMappings>) servletContext.getAttribute(WebKeys.URL_MAPPINGS);
		this.dataMappings = (HashMap<String, Table>) servletContext.getAttribute(WebKeys.DATA_MAPPINGS);
	}

	public ServletContext getServletContext() {
		return context;
	}

	/**
	 * The session's login user, kept in loginUser; without one it prints a message.
	 */
	protected LoginUser sessionUser(HttpServletRequest request, HttpServletResponse response) {
		// The user is kept in the field so that later steps of the same action can read loginUser.
		// When it is null, the message has already been written and the response committed, so the
		// caller must stop, as LogonQueryAction does.
		loginUser = (LoginUser) request.getSession().getAttribute(SessionListener.loginUserKey);
		if (loginUser == null) {
			print(response, "not logged in");
		}
		return loginUser;
	}

	/**
	 * The request's form as a row of the table of the URL's data mapping.
	 */
	protected TableObject xml2Java(HttpServletRequest request, HttpServletResponse response) {
		Table table = webUtil.getDataMappings(request, dataMappings);
		// A fresh connection is handed to requestToTableObject and closed in finally, even when
		// that call throws. A failure to close is only printed.
		Connection conn = TransactionFactory.getInstance().getNewConnection();
		try {
			return new RequestUtil().requestToTableObject(request, table.getName(), conn);
		} finally {
			try {
				conn.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The plugins of the URL's mapping, a new instance of each class.
	 */
	protected List getPlugins(HttpServletRequest request, TableObject tableObject) {
		List<Object> plugins = new ArrayList<Object>();
		// Each class is loaded and built through its no-argument constructor, in the mapping's
		// order. A class that cannot be loaded or built is printed and skipped, so the list can be
		// shorter than the mapping's.
		for (String className : urlMapping.getPlugins()) {
			try {
				plugins.add(Class.forName(className).newInstance());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return plugins;
	}

	public void print(HttpServletResponse response, String str) {
		write(response, "text/plain;charset=UTF-8", str);
	}

	public void noCachePrint(HttpServletResponse response, TableObject[] rows) {
		noCache(response);
		cachePrint(response, rows);
	}

	public void noCachePrint(HttpServletResponse response, TableObject[] rows, int totalpage, int recordcount) {
		noCache(response);
		cachePrint(response, rows, totalpage, recordcount);
	}

	/**
	 * Prints the tree as its root row with the rows of its nodes as children.
	 */
	public void noCachePrint(HttpServletResponse response, TreeObject tree) {
		// This changes the root row itself: the tree's top nodes become its children, so the
		// output nests them under one root row.
		tree.getRow().setChildren(tree.toArray());
		noCachePrint(response, new TableObject[] { tree.getRow() });
	}

	public void cachePrint(HttpServletResponse response, TableObject[] rows) {
		write(response, "text/xml;charset=UTF-8", xml(new StringBuilder("<rows>"), rows).append("</rows>").toString());
	}

	public void cachePrint(HttpServletResponse response, TableObject[] rows, int totalpage, int recordcount) {
		// With totalpage 3 and recordcount 7, the root element opens as <rows totalpage="3"
		// recordcount="7">.
		StringBuilder sb = new StringBuilder("<rows totalpage=\"").append(totalpage).append("\" recordcount=\"")
				.append(recordcount).append("\">");
		write(response, "text/xml;charset=UTF-8", xml(sb, rows).append("</rows>").toString());
	}

	protected void printJSONformat(HttpServletResponse response, TableObject[] rows) {
		noCache(response);
		write(response, "application/json;charset=UTF-8", json(rows).toString());
	}

	protected void printJSONformat(HttpServletResponse response, TableObject[] rows, int totalpage, int recordcount) {
		JSONObject page = new JSONObject();
		page.put("totalpage", totalpage);
		page.put("recordcount", recordcount);
		page.put("rows", json(rows));
		// The headers are set before write because write's flush commits the response, and headers
		// set after that are ignored.
		noCache(response);
		write(response, "application/json;charset=UTF-8", page.toString());
	}

	private static void noCache(HttpServletResponse response) {
		response.setHeader("Cache-Control", "no-cache");
		response.setHeader("Pragma", "no-cache");
		response.setDateHeader("Expires", 0);
	}

	private static void write(HttpServletResponse response, String contentType, String text) {
		try {
			response.setContentType(contentType);
			PrintWriter out = response.getWriter();
			out.print(text);
			out.flush();
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	// <row><field name="..">value</field>..<rows>children</rows></row> a row
	private static StringBuilder xml(StringBuilder sb, TableObject[] rows) {
		// Recursing into getChildren nests a tree of any depth. A row whose children are null gets
		// no inner element, while an empty array gives an empty <rows></rows>.
		for (TableObject row : rows) {
			sb.append("<row>");
			for (FieldObject field : row.getFields()) {
				sb.append("<field name=\"").append(escape(field.getKey())).append("\">").append(escape(field.getValue()))
						.append("</field>");
			}
			if (row.getChildren() != null) {
				xml(sb.append("<rows>"), row.getChildren()).append("</rows>");
			}
			sb.append("</row>");
		}
		return sb;
	}

	private static String escape(String text) {
		// The & must be replaced first, or the & of each new &lt; would become &amp;lt;. For
		// example, a&b<c gives a&amp;b&lt;c, and null gives an empty field.
		return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;");
	}

	// an object a row, its children under "children"
	private static JSONArray json(TableObject[] rows) {
		JSONArray array = new JSONArray();
		for (TableObject row : rows) {
			JSONObject object = new JSONObject();
			for (FieldObject field : row.getFields()) {
				// JSONObject.put with a null value removes the key, so JSONObject.NULL is used to
				// keep the field as a JSON null.
				object.put(field.getKey(), field.getValue() == null ? JSONObject.NULL : field.getValue());
			}
			if (row.getChildren() != null) {
				object.put("children", json(row.getChildren()));
			}
			array.put(object);
		}
		return array;
	}
}
