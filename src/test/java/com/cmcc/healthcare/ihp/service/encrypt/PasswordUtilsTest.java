/*
 * Tests PasswordUtils against an in-process IHPService HTTP server that knows one user, admin with
 * password 123456, under app code "app" and secret "secret". The class-wide server runs on a free
 * port whose host:port is passed to each call. One test instead runs main with no arguments while
 * a second server listens on port 4003, and checks that the JSON main prints has resultCode 0.
 */
package com.cmcc.healthcare.ihp.service.encrypt;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.ServerSocket;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpServer;

import ihp.IHPService;

public class PasswordUtilsTest {
	private static HttpServer platform;
	private static String host;

	@BeforeClass
	public static void startPlatform() throws Exception {
		// Port 0 lets the OS pick a free port, which is then read back from the server address.
		platform = IHPService.start(0, "app", "secret", "admin:123456");
		host = "localhost:" + platform.getAddress().getPort();
	}

	@AfterClass
	public static void stopPlatform() {
		platform.stop(0);
	}

	@Test
	public void mainLogsAdminIn() throws Exception {
		HttpServer server = IHPService.start(4003, "app", "secret", "admin:123456");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream console = System.out;
		// The finally block restores stdout and stops the port-4003 server even if main throws.
		System.setOut(new PrintStream(out, true, "UTF-8"));
		try {
			PasswordUtils.main(new String[0]);
		} finally {
			System.setOut(console);
			server.stop(0);
		}
		assertEquals("0", JSONObject.parseObject(out.toString("UTF-8")).getJSONObject("header").getString("resultCode"));
	}

	@Test
	public void digestsAreSaltedSha256() {
		// The expected value is the well-known SHA-256 of "abc", so an empty salt leaves the text
		// unchanged. The next assertion pins encryptSaltAndFixed as hashing with its second
		// argument, then hashing that result with its third.
		assertEquals("ba7636373b41d9e2f21ad155e806639ad2ece9a3b7841b1c721466f4d865d212", PasswordUtils.encryptSaltOnly("abc", ""));
		assertEquals(PasswordUtils.encryptSaltOnly(PasswordUtils.encryptSaltOnly("p", "s"), "f"), PasswordUtils.encryptSaltAndFixed("p", "s", "f"));
		assertNull(PasswordUtils.encryptSaltOnly(null, "s"));
		assertNull(PasswordUtils.encryptSaltAndFixed(null, "s", "f"));
	}

	@Test
	public void saltIsBoughtForKnownUserOnly() {
		JSONObject salt = PasswordUtils.buySaltFromPlatform("admin", "1", "app", "secret", host);
		assertNotNull(salt.getString("salt"));
		assertNotNull(salt.getString("fixed"));
		// With a wrong secret, and for an unknown user, the salt step fails and the result is
		// null.
		assertNull(PasswordUtils.buySaltFromPlatform("admin", "1", "app", "wrong", host));
		assertNull(PasswordUtils.login("nobody", "123456", "1", "WEB", "app", "secret", host));
	}

	@Test
	public void wrongPasswordIsRefused() {
		// A wrong password still yields a reply, because the salt step succeeds and only the login
		// step is refused.
		JSONObject ret = PasswordUtils.login("admin", "654321", "1", "WEB", "app", "secret", host);
		assertNotEquals("0", ret.getJSONObject("header").getString("resultCode"));
	}

	@Test(timeout = 5000)
	public void unreachablePlatformGivesNull() throws Exception {
		int port;
		// Closing the socket leaves a port with no listener, so the connection is refused.
		try (ServerSocket free = new ServerSocket(0)) {
			port = free.getLocalPort();
		}
		assertNull(PasswordUtils.buySaltFromPlatform("admin", "1", "app", "secret", "localhost:" + port));
		// The silent socket accepts connections but never answers, so only the read timeout ends
		// the request. 300 ms stays inside the 5-second limit, and the shared static value is
		// restored afterwards.
		int readTimeout = HttpUtils.getReadTimeout();
		HttpUtils.setReadTimeout(300);
		try (ServerSocket silent = new ServerSocket(0)) {
			assertNull(PasswordUtils.buySaltFromPlatform("admin", "1", "app", "secret", "localhost:" + silent.getLocalPort()));
		} finally {
			HttpUtils.setReadTimeout(readTimeout);
		}
	}
}
