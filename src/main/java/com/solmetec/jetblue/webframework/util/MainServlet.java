/*
 * init parses the mappings file once into JetMappings and Table maps, both keyed by action. It
 * stores them in the context, where AbstractAction.setServletContext reads them, and only then
 * builds the RequestHandler and the ViewFlowManager. service passes each request to the handler
 * and forwards to a view only while the response is still uncommitted.
 */
package com.solmetec.jetblue.webframework.util;

import com.solmetec.jetblue.core.model.Table;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Front controller: loads /WEB-INF/mappings.xml into the context, hands each request to
 * the RequestHandler and, when the action wrote nothing, forwards to the mapping's view.
 */
public class MainServlet extends HttpServlet {
	private static final long serialVersionUID = 1L;
	private RequestHandler requestHandler;
	private ViewFlowManager viewFlowManager;

	@Override
	public void init() throws ServletException {
		HashMap<String, JetMappings> urlMappings = new HashMap<String, JetMappings>();
		HashMap<String, Table> dataMappings = new HashMap<String, Table>();
		ServletContext context = getServletContext();
		try {
			// If the file is missing, getResourceAsStream returns null and parse throws. That,
			// like malformed XML, becomes a ServletException, and the servlet does not start.
			Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(context.getResourceAsStream("/WEB-INF/mappings.xml")).getDocumentElement();
			for (Element element : children(root, "mapping")) {
				JetMappings mapping = new JetMappings();
				// getAttribute gives "" for an absent attribute, so a mapping without action is
				// stored under the key "". The other attributes go through attribute and stay
				// null.
				mapping.setAction(element.getAttribute("action"));
				mapping.setActionclass(attribute(element, "actionclass"));
				mapping.setWeb_action_class(attribute(element, "web_action_class"));
				mapping.setView(attribute(element, "view"));
				mapping.setDebug(attribute(element, "debug"));
				// Every query element of a mapping fills the same Query, so when there are
				// several, the last one's sql and parameters remain. The same holds for link and
				// subquery.
				for (Element query : children(element, "query")) {
					mapping.getQuery().setSql(attribute(query, "sql"));
					mapping.getQuery().setParameters(parameters(query));
					for (Element link : children(query, "link")) {
						Link l = new Link();
						l.setOp(attribute(link, "op"));
						l.setParameters(parameters(link));
						mapping.getQuery().setLink(l);
					}
					for (Element subQuery : children(query, "subquery")) {
						mapping.getQuery().getSubQuery().setSql(attribute(subQuery, "sql"));
						mapping.getQuery().getSubQuery().setFk(attribute(subQuery, "fk"));
						mapping.getQuery().getSubQuery().setParameters(parameters(subQuery));
					}
				}
				for (Element plugin : children(element, "plugin")) {
					mapping.getPlugins().add(plugin.getAttribute("class"));
				}
				// A later mapping with the same action replaces the earlier one in urlMappings.
				urlMappings.put(mapping.getAction(), mapping);
				// Only mappings that have a table attribute get a data mapping, and that Table
				// holds just the name.
				if (element.hasAttribute("table")) {
					Table table = new Table();
					table.setName(element.getAttribute("table"));
					dataMappings.put(mapping.getAction(), table);
				}
			}
		} catch (Exception e) {
			throw new ServletException(e);
		}
		// The maps are published only after the whole file has parsed, so a failure leaves neither
		// of them in the context.
		context.setAttribute(WebKeys.DATA_MAPPINGS, dataMappings);
		context.setAttribute(WebKeys.URL_MAPPINGS, urlMappings);
		requestHandler = new RequestHandler();
		requestHandler.init(context);
		viewFlowManager = new ViewFlowManager();
		viewFlowManager.init(context);
	}

	@Override
	protected void service(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		try {
			requestHandler.handleRequest(request, response);
		} catch (Exception e) {
			throw new ServletException(e);
		}
		if (!response.isCommitted()) {
			viewFlowManager.forwardToNextView(request, response);
		}
	}

	// the value of the attribute, null when it is not set
	private static String attribute(Element element, String name) {
		return element.hasAttribute(name) ? element.getAttribute(name) : null;
	}

	/**
	 * This reads through getAttribute, so absent attributes give "", matching Parameter's
	 * defaults. With no parameter elements the result is an empty array.
	 */
	private static Parameter[] parameters(Element parent) {
		List<Parameter> parameters = new ArrayList<Parameter>();
		for (Element element : children(parent, "parameter")) {
			Parameter parameter = new Parameter();
			parameter.setName(element.getAttribute("name"));
			parameter.setRequestName(element.getAttribute("requestName"));
			parameter.setType(element.getAttribute("type"));
			parameter.setOp(element.getAttribute("op"));
			parameter.setOr(element.getAttribute("or"));
			parameter.setNorequest(element.getAttribute("norequest"));
			parameters.add(parameter);
		}
		return parameters.toArray(new Parameter[parameters.size()]);
	}

	private static List<Element> children(Element parent, String tag) {
		List<Element> elements = new ArrayList<Element>();
		// Only direct children are counted, and text and comment nodes are skipped. A parameter
		// inside a link is therefore not also taken as a parameter of its query.
		for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node instanceof Element && node.getNodeName().equals(tag)) {
				elements.add((Element) node);
			}
		}
		return elements;
	}
}
