package com.fenbelix.reader;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.fenbelix.reader.network.NetworkManager;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import stubserver.StubServer;

/** Test start helper for jobs that talk to the stand-in server of stubs/stubserver. */
public final class TestServer {
	/**
	 * Starts the server once per test JVM (later calls only do the rest), and drops the
	 * NetworkManager singleton, which still holds the Context (and so the stored session and
	 * sign-in) of an earlier test.
	 */
	public static void start() {
		StubServer.start();
		try {
			Field f = NetworkManager.class.getDeclaredField("instance");
			f.setAccessible(true);
			f.set(null, null);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** Idles the main looper until cond holds (up to 15 s), while background threads talk to the server. */
	public static void waitFor(Callable<Boolean> cond) throws Exception {
		for (int i = 0; i < 300 && !cond.call(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue("timed out", cond.call());
	}
}
