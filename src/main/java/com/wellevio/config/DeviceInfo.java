package com.wellevio.config;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * 设备信息：IMEI 与运营商。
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
	 * 0 中国移动，1 中国联通，2 中国电信，-1 未知。
	 */
	public static int getOperator(Context context) {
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
