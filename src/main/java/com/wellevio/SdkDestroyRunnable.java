/*
 * Runnable whose only action, when run, is calling Iqiyoo.destroy().
 */
package com.wellevio;

import com.bytetech1.sdk.Iqiyoo;

final class SdkDestroyRunnable implements Runnable {
	@Override
	public void run() {
		Iqiyoo.destroy();
	}
}
