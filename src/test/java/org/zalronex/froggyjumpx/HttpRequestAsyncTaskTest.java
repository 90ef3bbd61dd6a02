/*
 * Sends real HTTP requests through HttpRequestAsyncTask to a JDK HttpServer on a free local port.
 * Each test checks the status code and data, and checks through ShadowLog that
 * FroggyJumpX.onHttpRequestFinished logged the request under its user data.
 */
package org.zalronex.froggyjumpx;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class HttpRequestAsyncTaskTest {
	private HttpServer server;
	private String base;

	@Before
	public void serve() throws Exception {
		// Port 0 lets the system pick a free port, and a backlog of 0 uses the system default.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/ok", exchange -> {
			byte[] body = "hello".getBytes("UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.createContext("/missing", exchange -> {
			// A length of -1 sends the 404 with no body.
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@After
	public void stop() {
		server.stop(0);
	}

	private HttpRequestAsyncTask request(String url, String userData) throws Exception {
		HttpRequestAsyncTask task = new HttpRequestAsyncTask();
		task.setUserData(userData);
		// get() blocks until the background work has finished, so the results are ready on return.
		task.execute(url).get();
		return task;
	}

	private static boolean reported(String userData) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FroggyJumpX")) {
			// The trailing space ends the value, so "ok" cannot match a longer user data that
			// begins with it.
			if (item.msg.contains("userdata:" + userData + " ")) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void getReturnsTheBodyWithAZeroByte() throws Exception {
		HttpRequestAsyncTask task = request(base + "/ok", "ok");
		// Status 2 marks success and status 1 marks failure.
		assertEquals(2, task.getResponseStatus());
		// The five body bytes come back with a zero byte added, six bytes in all.
		assertArrayEquals("hello\0".getBytes("UTF-8"), task.getResponseData());
		assertTrue(reported("ok"));
	}

	@Test
	public void failuresReportStatusOneWithoutData() throws Exception {
		HttpRequestAsyncTask missing = request(base + "/missing", "missing");
		assertEquals(1, missing.getResponseStatus());
		assertNull(missing.getResponseData());
		assertTrue(reported("missing"));

		// With the server stopped the connection itself fails, and the task still reports status 1
		// with null data.
		server.stop(0);
		HttpRequestAsyncTask unreachable = request(base + "/ok", "unreachable");
		assertEquals(1, unreachable.getResponseStatus());
		assertNull(unreachable.getResponseData());
		assertTrue(reported("unreachable"));
	}
}
