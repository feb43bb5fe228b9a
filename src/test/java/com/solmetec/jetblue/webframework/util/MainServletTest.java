/*
 * Boots the real web application from src/main/webapp in an embedded Jetty on a free port. It
 * checks the URL mappings the servlet parsed at startup and then a live request. Parent loader
 * priority lets the webapp load classes from the test classpath.
 */
package com.solmetec.jetblue.webframework.util;

import static org.junit.Assert.assertEquals;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Scanner;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.Test;

public class MainServletTest {

	@Test
	public void requestReachesItsActionThroughWebXml() throws Exception {
		// Port 0 lets the system choose a free port, which is read back from the connector before
		// the request.
		Server server = new Server(0);
		WebAppContext webapp = new WebAppContext("src/main/webapp", "/");
		webapp.setParentLoaderPriority(true);
		server.setHandler(webapp);
		server.start();
		try {
			// the mappings file as the servlet loaded it
			@SuppressWarnings("unchecked")
			HashMap<String, JetMappings> mappings = (HashMap<String, JetMappings>) webapp.getServletContext()
					.getAttribute(WebKeys.URL_MAPPINGS);
			// The mappings file yields 22 entries, and a few nested values are spot-checked,
			// including an empty norequest read as "" rather than null.
			assertEquals(22, mappings.size());
			Query query = mappings.get("query").getQuery();
			assertEquals("name", query.getParameters()[0].getName());
			assertEquals("", query.getParameters()[0].getNorequest());
			assertEquals("demo_id", query.getSubQuery().getFk());
			assertEquals(2, mappings.get("json").getQuery().getLink().getParameters().length);

			int port = ((ServerConnector) server.getConnectors()[0]).getLocalPort();
			// The request carries no session, so remove answers 200 with the not-logged-in message
			// instead of acting.
			HttpURLConnection conn = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/jet/remove")
					.openConnection();
			assertEquals(200, conn.getResponseCode());
			assertEquals("not logged in", new Scanner(conn.getInputStream(), "UTF-8").useDelimiter("\\A").next());
		} finally {
			// Stopping in finally frees the port and server threads even when an assertion fails.
			server.stop();
		}
	}
}
