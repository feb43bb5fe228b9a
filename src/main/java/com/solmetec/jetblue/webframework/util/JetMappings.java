/*
 * Holds one <mapping> element as MainServlet.init fills it. action is "" when its attribute is
 * absent, and the other string attributes are null. query and plugins start non-null so the loader
 * can fill them in place, and each mapping gets its own Query and its own list.
 */
package com.solmetec.jetblue.webframework.util;

import java.util.ArrayList;
import java.util.List;

/**
 * One URL mapping: the action class that serves it, its view, its query and plugins.
 */
public class JetMappings {
	private String action;
	private String actionclass;
	private String web_action_class;
	private String view;
	private String debug;
	private Query query = new Query();
	/**
	 * AbstractAction.getPlugins builds one instance per name, in list order, through the class's
	 * no-argument constructor.
	 */
	private List<String> plugins = new ArrayList<String>();

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getActionclass() {
		return actionclass;
	}

	public void setActionclass(String actionclass) {
		this.actionclass = actionclass;
	}

	public String getWeb_action_class() {
		return web_action_class;
	}

	public void setWeb_action_class(String web_action_class) {
		this.web_action_class = web_action_class;
	}

	public String getView() {
		return view;
	}

	public void setView(String view) {
		this.view = view;
	}

	public String getDebug() {
		return debug;
	}

	public void setDebug(String debug) {
		this.debug = debug;
	}

	public Query getQuery() {
		return query;
	}

	public void setQuery(Query query) {
		this.query = query;
	}

	/**
	 * Class names of the plugins (IAction) run with the mapping's insert, update or remove.
	 */
	public List<String> getPlugins() {
		return plugins;
	}
}
