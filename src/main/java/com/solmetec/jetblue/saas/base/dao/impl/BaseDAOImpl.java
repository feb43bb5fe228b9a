/*
 * Wraps a plain query result into a PageObject together with the page counts.
 */
package com.solmetec.jetblue.saas.base.dao.impl;

import com.solmetec.jetblue.base.dao.doman.PageObject;
import com.solmetec.jetblue.saas.base.dao.impl.page.AbstractDAOProxy;

import java.sql.Connection;

/**
 * The JDBC DAO of BaseService: pages through the database's own page DAO.
 */
public class BaseDAOImpl extends AbstractDAOProxy {

	public PageObject queryPage(String sql, Connection conn, int page, int rows) {
		// Java evaluates arguments left to right, so the counts are read after query has run.
		return new PageObject(query(sql, conn, page, rows), instance.getTotalpage(), instance.getRecordcount());
	}
}
