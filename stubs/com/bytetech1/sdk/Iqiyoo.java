package com.bytetech1.sdk;

import android.content.Context;

/**
 * STAND-IN for the com.bytetech1.sdk content/login/billing SDK entry point, which no registry
 * serves. It keeps no session: logout and destroy have nothing to undo.
 */
public final class Iqiyoo {
	private Iqiyoo() {
	}

	public static void logout(Context context) {
	}

	public static void destroy() {
	}
}
