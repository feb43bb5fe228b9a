/*
 * Picks the page DAO that writes paged SQL for the database type named in the settings, so callers
 * get one without knowing the dialect.
 */
package com.solmetec.jetblue.base.dao;

import com.solmetec.jetblue.base.dao.jdbc.DBFactory;
import com.solmetec.jetblue.core.model.TableObject;
import com.solmetec.jetblue.saas.base.dao.impl.page.AbstractPage;
import com.solmetec.jetblue.saas.base.dao.impl.page.DB2Page;
import com.solmetec.jetblue.saas.base.dao.impl.page.MySqlPage;
import com.solmetec.jetblue.saas.base.dao.impl.page.OraclePage;
import com.solmetec.jetblue.saas.base.dao.impl.page.SQLServerPage;

public class DAOFactory {

	/**
	 * A new page DAO for the configured database type; it holds the state of one paged query.
	 */
	public static AbstractPage getInstance() {
		String dbType = DBFactory.getInstance().getDBInfo().getDbType();
		// The type is matched ignoring case; any other value, a missing one included, falls
		// through to MySqlPage.
		if (TableObject.ORACLE.equalsIgnoreCase(dbType)) {
			return new OraclePage();
		}
		if ("db2".equalsIgnoreCase(dbType)) {
			return new DB2Page();
		}
		if ("sqlserver".equalsIgnoreCase(dbType)) {
			return new SQLServerPage();
		}
		return new MySqlPage();
	}
}
