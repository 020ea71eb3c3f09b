/*
 * Android Handler whose handleMessage ignores every message it receives.
 */
package com.wellevio;

import android.os.Handler;
import android.os.Message;

final class MessageHandler extends Handler {
	@Override
	public void handleMessage(Message message) {
	}
}
