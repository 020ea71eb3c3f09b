package com.fenbelix.reader.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The phone's network: whether one is up, and which access point it uses (the WAP ones need a
 * proxy).
 */
public class NetworkState {
	public enum Type {
		WIFI, NET, CTWAP, CMWAP, WAPS
	}

	private final ConnectivityManager cm;

	public NetworkState(Context context) {
		cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	public boolean isAvailable() {
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** Never null: NET when there is no network or the access point is not a WAP one. */
	public Type getApnType() {
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info == null)
			return Type.NET;
		if (info.getType() == ConnectivityManager.TYPE_WIFI)
			return Type.WIFI;
		String apn = info.getExtraInfo() == null ? "" : info.getExtraInfo().toLowerCase();
		if (apn.startsWith("ctwap"))
			return Type.CTWAP;
		if (apn.startsWith("cmwap"))
			return Type.CMWAP;
		if (apn.startsWith("3gwap") || apn.startsWith("uniwap"))
			return Type.WAPS;
		return Type.NET;
	}
}
