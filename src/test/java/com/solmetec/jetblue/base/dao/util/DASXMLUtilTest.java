/*
 * Expects getDASTableConfigure to throw IllegalStateException when no configuration can be read.
 * The lookup runs twice, so a second call must fail as well rather than return a result.
 */
package com.solmetec.jetblue.base.dao.util;

import static org.junit.Assert.fail;

import org.junit.Test;

public class DASXMLUtilTest {

	@Test
	public void aConfigurationThatCannotBeReadFailsEveryLookup() {
		// no table configuration resource is packaged
		for (int i = 0; i < 2; i++) {
			try {
				DASXMLUtil.getDASTableConfigure("demo");
				fail();
			} catch (IllegalStateException expected) {
			}
		}
	}
}
