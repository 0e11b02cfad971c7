/*
 * Static helpers for device and app facts and for small parsing and formatting tasks. The
 * application, telephony service and display metrics are read once, when the class loads, from
 * MyApplication's instance; the screen width and version methods use them. The parse helpers turn
 * bad input into 0, and formatDateString reshapes compact digit timestamps for display.
 */
package com.belvebex.cleanrecycling.util2;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.belvebex.cleanrecycling.global.MyApplication;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DeviceUtil {

	private static final String TAG = DeviceUtil.class.getName();

	private static MyApplication app = MyApplication.getInstance();
	private static TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);


	/**
	 * Captured once, so getScreenWidth reports the width at class load even if the configuration
	 * later changes.
	 */
	private static DisplayMetrics dm = app.getResources().getDisplayMetrics();


	public static int getScreenWidth() {
		return dm.widthPixels;
	}

	public static void dialPhone(Context context, String phoneNumber) {
		// ACTION_DIAL only opens the dialer with the number filled in and places no call; the
		// NEW_TASK flag lets a non-Activity context start it.
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public static boolean isPhoneNumber(String phone) {
		// Accepts exactly eleven digits starting with 1; ten or twelve digits fail.
		Pattern p = Pattern.compile("^1\\d{10}$");
		Matcher m = p.matcher(phone);
		return m.matches();
	}

	/**
	 * Copies length bytes beginning at offset into a new array; the range must lie inside data or
	 * an index exception is thrown.
	 */
	public static byte[] copyBytes(byte[] data, int offset, int length) {
		byte[] newData = new byte[length];
		for (int i = offset; i < offset + length; ++i) {
			newData[i - offset] = data[i];
		}
		return newData;
	}

	public static int getVersionCode() {
		PackageInfo info = null;
		try {
			info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_CONFIGURATIONS);
		} catch (Exception e) {
		}

		return info.versionCode;
	}

	/**
	 * Empty, null or unparseable text all yield 0: "42" gives 42, while "4.2" and "abc" give 0.
	 */
	public static int parseIntSafe(String text) {
		int num = 0;
		if (!TextUtils.isEmpty(text)) {
			try {
				num = Integer.parseInt(text);
			} catch (Exception e) {
			}
		}
		return num;
	}

	public static float parseFloatSafe(String text) {
		float num = 0;
		if (!TextUtils.isEmpty(text)) {
			try {
				num = Float.parseFloat(text);
			} catch (Exception e) {
			}
		}
		return num;
	}

	public static String getVersionName() {
		PackageInfo info = null;
		try {
			info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_CONFIGURATIONS);
		} catch (Exception e) {
		}

		return info.versionName;
	}

	public static String getDeviceInfo() {
		String debugString = "Product: " + Build.PRODUCT;
		debugString += ", CPU_ABI: " + Build.CPU_ABI;
		debugString += ", MODEL: " + Build.MODEL;
		debugString += ", SDK: " + Build.VERSION.SDK_INT;
		debugString += ", VERSION.RELEASE: " + Build.VERSION.RELEASE;
		debugString += ", VERSIONCODE: " + getVersionCode();
		debugString += ", VERSIONNAME: " + getVersionName();
		byte[] temp = debugString.getBytes();
		// The string is cut to its first 250 bytes in the platform charset and decoded back, so a
		// 300-byte report keeps only 250.
		if (temp.length > 250) {
			temp = copyBytes(temp, 0, 250);
			debugString = new String(temp);
		}
		return debugString;
	}

	public static boolean isNullText(String text) {
		boolean isNull = true;
		if (!TextUtils.isEmpty(text)) {
			// Empty and null text count as null, as do the literal words "null" and "[null]".
			isNull = text.equals("null") || text.equals("[null]");
		}
		return isNull;
	}

	public static String formatDateString(String date) {
		String result = "";
		if (!TextUtils.isEmpty(date)) {
			// Eight digits are split 4-2-2 into yyyy-MM-dd; fourteen digits also add HH:mm:ss
			// after two spaces. Any other length returns an empty string.
			if (date.length() == 8) {
				result = String.format("%s-%s-%s", date.substring(0, 4), date.substring(4, 6), date.substring(6, 8));
			} else if (date.length() == 14) {
				result = String.format("%s-%s-%s  %s:%s:%s", date.substring(0, 4), date.substring(4, 6),
						date.substring(6, 8), date.substring(8, 10), date.substring(10,12), date.substring(12, 14));
			}
		}
		return result;
	}
}
