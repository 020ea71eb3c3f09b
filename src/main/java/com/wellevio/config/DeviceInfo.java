/*
 * Reads device details from the telephony service: the IMEI, which is an empty string when the
 * platform gives none or refuses access, and an operator code taken from the SIM operator string.
 */
package com.wellevio.config;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * Device information: IMEI and operator.
 */
public class DeviceInfo {
	private final Context context;

	public DeviceInfo(Context context) {
		this.context = context;
	}

	public String getImei() {
		try {
			String imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
			return imei == null ? "" : imei;
		} catch (SecurityException e) {
			return "";
		}
	}

	/**
	 * 0 China Mobile, 1 China Unicom, 2 China Telecom, -1 unknown.
	 */
	public static int getOperator(Context context) {
		// The SIM operator string is matched exactly against three fixed lists; any string on none
		// of them, including an empty one, falls through to -1.
		String op = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimOperator();
		if (op == null) {
			return -1;
		}
		if (op.equals("46000") || op.equals("46002") || op.equals("46007")) {
			return 0;
		}
		if (op.equals("46001") || op.equals("46006")) {
			return 1;
		}
		if (op.equals("46003") || op.equals("46005") || op.equals("46011")) {
			return 2;
		}
		return -1;
	}
}
