package com.flurry.android;

import android.content.Context;

/**
 * Stand-in for the Flurry analytics SDK, which is not served by any registry: it records
 * nothing and sends nothing.
 */
public final class FlurryAgent {
	private FlurryAgent() {
	}

	public static void onStartSession(Context context, String apiKey) {
	}

	public static void onEndSession(Context context) {
	}

	public static void onPageView() {
	}

	public static void onEvent(String eventId) {
	}
}
