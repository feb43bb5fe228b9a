/*
 * Immutable holder that BaseDAOImpl.queryPage fills with one page of rows and the counts of the
 * whole query.
 */
package com.solmetec.jetblue.base.dao.doman;

import com.solmetec.jetblue.core.model.TableObject;

/**
 * One page of rows with the total pages and record count of the query.
 */
public class PageObject {
	private TableObject[] tableObjects;
	/**
	 * recordcount counts rows before paging; totalpage is how many pages of the requested size
	 * they fill.
	 */
	private int totalpage;
	private int recordcount;

	public PageObject(TableObject[] tableObjects, int totalpage, int recordcount) {
		this.tableObjects = tableObjects;
		this.totalpage = totalpage;
		this.recordcount = recordcount;
	}

	public TableObject[] getTableObjects() {
		return tableObjects;
	}

	public int getTotalpage() {
		return totalpage;
	}

	public int getRecordcount() {
		return recordcount;
	}
}
