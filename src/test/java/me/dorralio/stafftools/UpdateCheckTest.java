/*
 * Starts a small HTTP server on this machine as the update address. Each Host starts enabling, and
 * the update check then prints one of three log lines, depending on the answer or on whether the
 * server can be reached.
 */
package me.dorralio.stafftools;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.sun.net.httpserver.HttpServer;

/** The update check on enabling, against an update address on this machine. */
class UpdateCheckTest {
	@TempDir
	Path folder;

	@Test
	void versionAnsweredDecidesTheLogLine() throws Exception {
		// Port 0 lets the system pick a free port, which the test reads back for the address.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// One-element arrays let the handler lambda read the answer and record the request, since
		// a lambda can't assign to a local variable.
		String[] answer = {"1.0"};
		String[] asked = {null};
		server.createContext("/", exchange -> {
			asked[0] = exchange.getRequestURI().toString();
			byte[] body = answer[0].getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		// The address ends in "resource=", and UpdateChecker appends the resource id, so the
		// request ends with that id.
		String address = "http://127.0.0.1:" + server.getAddress().getPort() + "/update.php?resource=";
		try {
			String printed = new Host(folder, "update-check-url: " + address).enabling;
			// The answer "1.0" gives the no-update line and "2.0" gives the new-update line.
			assertTrue(printed.contains("[StaffTools] There is no new update available."), printed);
			assertTrue(asked[0].endsWith("resource=87446"), asked[0]);
			answer[0] = "2.0";
			printed = new Host(folder, "update-check-url: " + address).enabling;
			assertTrue(printed.contains("[StaffTools] There is a new update available."), printed);
		} finally {
			server.stop(0);
		}
		String printed = new Host(folder, "update-check-url: " + address).enabling;
		// With the server stopped the connection is refused, and UpdateChecker only logs the
		// exception.
		assertTrue(printed.contains("[StaffTools] Unable to check for updates: java.net.ConnectException"), printed);
	}
}
