/*
 * Inserts a demo row through BaseService on the schema that BaseServiceTest builds, gives it a
 * non-numeric parent_id and expects both NologonUpdateAction and SimpleUpdateAction to pass the
 * resulting failure on as IllegalStateException.
 */
package com.solmetec.jetblue.saas.webframework.action;

import static org.junit.Assert.fail;

import com.solmetec.jetblue.core.model.TableObject;
import com.solmetec.jetblue.saas.base.service.BaseService;
import com.solmetec.jetblue.saas.base.service.BaseServiceTest;
import com.solmetec.jetblue.webframework.util.JetMappings;

import java.util.ArrayList;

import org.junit.Test;

public class UpdateActionTest {

	@Test
	public void aFailedUpdateReachesTheCaller() throws Exception {
		// The demo table must exist before the insert.
		new BaseServiceTest().schema();
		TableObject row = new TableObject();
		row.setTableName("demo");
		row.setPrimaryKey("demo_id");
		row.setAutoGenerate(true);
		row.setSimpletable(true);
		row.setAttribute("name", "a");
		new BaseService().insert(row, new ArrayList(), null);
		row.setAttribute("parent_id", "not a number");
		NologonUpdateAction nologon = new NologonUpdateAction();
		// Both actions share one empty mapping, and request and response are null, so the update
		// relies on neither.
		nologon.urlMapping = new JetMappings();
		SimpleUpdateAction simple = new SimpleUpdateAction();
		simple.urlMapping = nologon.urlMapping;
		try {
			nologon.update(null, null, row);
			fail();
		} catch (IllegalStateException expected) {
		}
		try {
			simple.update(null, null, row);
			fail();
		} catch (IllegalStateException expected) {
		}
	}
}
