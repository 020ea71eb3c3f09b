package com.bytetech1.sdk;

import android.content.Context;

/**
 * STAND-IN for the com.bytetech1.sdk content/login/billing SDK entry point, which no registry
 * serves. It keeps no session: logout and destroy have nothing to undo. The operator's one-key
 * (SMS) login can't be had: login always reports failure.
 */
public final class Iqiyoo {
	private Iqiyoo() {
	}

	/** type: 0 China Mobile, 1 China Telecom, 2 China Unicom. */
	public static boolean login(Context context, int type) {
		return false;
	}

	public static void logout(Context context) {
	}

	public static void destroy() {
	}
}
