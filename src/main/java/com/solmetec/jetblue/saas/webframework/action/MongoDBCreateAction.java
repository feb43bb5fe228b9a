/*
 * Creates a record in MongoDB instead of going through the relational service. The request is
 * parsed into a TableObject and saved with MongoBaseService on a connection from DBFactory. Each
 * configured plugin action then runs against the same object, logged-in user and database handle.
 */
package com.solmetec.jetblue.saas.webframework.action;

import com.solmetec.jetblue.base.dao.jdbc.DBFactory;
import com.solmetec.jetblue.core.model.TableObject;
import com.solmetec.jetblue.saas.base.service.MongoBaseService;
import com.solmetec.jetblue.webframework.action.IAction;
import com.mongodb.DB;

import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class MongoDBCreateAction extends CreateAction {

	@Override
	protected TableObject insert(HttpServletRequest request,
			HttpServletResponse response) {
		TableObject tableObject = xml2Java(request, response);
		MongoBaseService mongoService = new MongoBaseService();
		DB db = DBFactory.getMongoDBInstance().getConnection();
		mongoService.save(db, tableObject);
		List plugins = getPlugins(request, tableObject);
		// With no plugins the saved object is returned at once.
		if ((plugins == null) || (plugins.size() <= 0)) {
			return tableObject;
		}
		Iterator iterator = plugins.iterator();
		while (iterator.hasNext()) {
			IAction action = (IAction) iterator.next();
			// A failing plugin is only printed and the loop moves on, so later plugins still run
			// and the save is never undone.
			try {
				action.execute(tableObject, loginUser, db);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return tableObject;
	}
}
