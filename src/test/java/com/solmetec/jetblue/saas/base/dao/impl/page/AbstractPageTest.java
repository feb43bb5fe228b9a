/*
 * Checks the page figures that MySqlPage.calculatePageRecords computes for a query over a
 * temporary table of seven rows.
 */
package com.solmetec.jetblue.saas.base.dao.impl.page;

import static org.junit.Assert.assertEquals;

import com.solmetec.jetblue.base.dao.transaction.TransactionFactory;

import java.sql.Connection;
import java.sql.Statement;

import org.junit.Test;

public class AbstractPageTest {

	@Test
	public void pageFiguresCountTheRowsOfTheQuery() throws Exception {
		try (Connection conn = TransactionFactory.getInstance().getNewConnection();
				Statement st = conn.createStatement()) {
			// A temporary table exists only on its own connection, so the same conn goes to
			// calculatePageRecords, and the table disappears when conn closes.
			st.execute("create temporary table seven (n int)");
			st.execute("insert into seven values (1), (2), (3), (4), (5), (6), (7)");
			MySqlPage page = new MySqlPage();
			page.calculatePageRecords(conn, "select n from seven;", 3, 3);
			assertEquals(7, page.getRecordcount());
			// Seven rows in pages of three give ceil(7/3) = 3 pages. The third page spans rows 7
			// to 9, so its end runs past the last row.
			assertEquals(3, page.getTotalpage());
			assertEquals(7, page.startrecord);
			assertEquals(9, page.endrecord);
			assertEquals(3, page.pagecount);
		}
	}
}
