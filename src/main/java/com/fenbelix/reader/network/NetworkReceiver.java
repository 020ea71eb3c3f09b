/*
 * Refreshes the network type cached by NetworkManager on each broadcast, so later requests use the
 * route that matches the current connection.
 */
package com.fenbelix.reader.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fenbelix.reader.util.LogUtil;

public class NetworkReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		LogUtil.e("==*********************", "networkChange receiver");
		NetworkManager.refreshNetWorkState(context);
	}
}
