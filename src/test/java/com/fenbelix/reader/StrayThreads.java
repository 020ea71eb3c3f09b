package com.fenbelix.reader;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * Runs before each test's application is made (listed in META-INF/services). Threads that earlier
 * tests left in the app's code (a loading dialog's animation, the update service's worker, a
 * request under way) go on posting to the main looper and using the singletons; Robolectric runs
 * those messages while it builds the next application, before there is an ActivityThread, and a
 * message that needs the application then fails that test. They are interrupted, those still
 * working get up to three seconds, and what they posted is dropped.
 */
public class StrayThreads implements TestEnvironmentLifecyclePlugin {
	@Override
	public void onSetupApplicationState() {
		// Scanned again while one is still working, since a worker may start another thread.
		Set<Thread> interrupted = new HashSet<Thread>();
		long end = System.currentTimeMillis() + 3000;
		boolean working = true;
		while (working && System.currentTimeMillis() < end) {
			working = false;
			for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
				Thread t = e.getKey();
				if (t == Thread.currentThread() || !inAppCode(e.getValue())) {
					continue;
				}
				if (interrupted.add(t)) {
					t.interrupt();
					working = true;
				}
				// A thread that sleeps or waits again after the interrupt (a loop that ignores it) is not waited for.
				working |= t.getState() == Thread.State.RUNNABLE || t.getState() == Thread.State.BLOCKED;
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				break;
			}
		}
		if (Looper.getMainLooper() != null) { // null before a new sandbox's first test
			shadowOf(Looper.getMainLooper().getQueue()).reset();
		}
	}

	private static boolean inAppCode(StackTraceElement[] stack) {
		for (StackTraceElement f : stack) {
			if (f.getClassName().startsWith("com.fenbelix.") || f.getClassName().startsWith("com.wellevio.")) {
				return true;
			}
		}
		return false;
	}
}
