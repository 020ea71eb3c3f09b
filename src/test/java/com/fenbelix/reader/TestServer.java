package com.fenbelix.reader;

import stubserver.StubServer;

/** Starts the stand-in server of stubs/stubserver once per test JVM (later calls do nothing). */
public final class TestServer {
	public static void start() {
		StubServer.start();
	}
}
