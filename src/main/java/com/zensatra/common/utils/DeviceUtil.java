/*
 * Gathers device and environment facts as plain strings or flags: telephony identifiers joined
 * with dashes, a carrier label from the SIM operator code, a network type label, OS and model
 * text, an emulator heuristic and the Android ID. Every method is static and independent of the
 * others, except that isSimulator calls isLightSensorMissing. Methods given a Context fetch the
 * system service they need on each call, and the class keeps no state beyond its log tag.
 */
package com.zensatra.common.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.zensatra.common.log.JLog;

import java.lang.reflect.Method;

public class DeviceUtil {
	private static final String TAG = "DeviceUtil";

	/**
	 * 获取设备序列号
	 *
	 * @param context
	 *            context
	 * @return 获取设备序列号
	 */
	@SuppressLint("MissingPermission")
	public static String getDeviceNo(Context context) {

		// The four slots hold up to three per-slot IMEI or device IDs and one MEID; each stays ""
		// when its lookup is skipped or fails, and empty slots are left out of the joined result.
		String no1 = "";
		String no2 = "";
		String no3 = "";
		String no4 = "";
		try {
			TelephonyManager manager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			// Below API 26 the per-slot getDeviceId stands in for getImei(int), so the getDeviceId
			// fallback below is reached. getMethod throws NoSuchMethodException where neither exists,
			// and the system throws SecurityException when it refuses the identifiers; the outer
			// catch then makes the whole result "".
			Method method = manager.getClass().getMethod(
					Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? "getImei" : "getDeviceId", int.class);

			method.setAccessible(true);

			// This branch runs only when READ_PHONE_STATE is not granted on API 26+, so the direct
			// getImei/getMeid calls may throw SecurityException, which the outer catch takes.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
					&& ActivityCompat.checkSelfPermission(context,
							Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
				no1 = "" + manager.getImei(0);
				no2 = "" + manager.getImei(1);
				no3 = "" + manager.getImei(2);
				try {
					// The MEID lookup has its own catch, so a failure here only logs and keeps the
					// three IMEIs already read.
					no4 = manager.getMeid(0);
				} catch (Exception e) {
					JLog.v(TAG, e.getMessage());
				}
			} else {
				try {
					// Where getMeid(int) is absent, getMethod throws into the catch below, which
					// falls back to getDeviceId(slot) on API 23 and up and otherwise only prints
					// the trace, leaving every slot empty and the result "". Exceptions thrown by
					// the target of a reflective invoke arrive wrapped, so a permission refusal
					// there also lands in that inner catch.
					Method meidMethod = manager.getClass().getMethod("getMeid", int.class);
					meidMethod.setAccessible(true);
					no1 = (String) method.invoke(manager, 0);
					no2 = (String) method.invoke(manager, 1);
					no3 = (String) method.invoke(manager, 2);
					no4 = (String) meidMethod.invoke(manager, 0);
				} catch (Exception ex) {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
						// These direct calls sit outside any inner try, so a refusal here reaches
						// the outer catch and the method returns "".
						no1 = manager.getDeviceId(0);
						no2 = manager.getDeviceId(1);
						no3 = manager.getDeviceId(2);
					} else {
						ex.printStackTrace();
					}
				}
			}

			// Worked example: no1 "A", no2 "B", no3 "", no4 "A" gives "A-B". If no1 is empty and
			// no2 is "B", the result is "-B", because a dash is put before every later part.
			String rst = "";
			if (!TextUtils.isEmpty(no1)) {
				rst = no1;
			}

			// Duplicates are checked only against no1, so equal no2 and no3 are both appended.
			if (!TextUtils.isEmpty(no2) && !no2.equals(no1)) {
				rst += "-";
				rst += no2;
			}

			if (!TextUtils.isEmpty(no3) && !no3.equals(no1)) {
				rst += "-";
				rst += no3;
			}

			if (!TextUtils.isEmpty(no4) && !no4.equals(no1)) {
				rst += "-";
				rst += no4;
			}
			return rst;
		} catch (NoSuchMethodException | SecurityException e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * 获取运营商
	 *
	 * @param context
	 *            context
	 * @return 获取运营商
	 */
	public static String getOperator(Context context) {
		TelephonyManager telManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// The three code groups map as the branches show; a null code or any other code still
		// yields "mobile".
		String operator = telManager.getSimOperator();

		if (operator != null) {
			if (operator.equals("46000") || operator.equals("46002")
					|| operator.equals("46007")) {
				// 中国移动
				return "mobile";
			} else if (operator.equals("46001")) {
				// 中国联通
				return "unicom";
			} else if (operator.equals("46003")) {
				// 中国电信
				return "telecom";
			}
		}
		return "mobile";
	}

	/**
	 * 获取联网方式
	 *
	 * @param context
	 *            context
	 * @return 获取联网方式
	 */
	@SuppressWarnings("deprecation")
	public static String getNetMode(Context context) {
		// The starting "3G" is overwritten on every path below, so it never reaches the return.
		String netMode = "3G";

		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

		if (networkInfo != null && networkInfo.isConnected()) {

			int type = networkInfo.getType();

			if (type == ConnectivityManager.TYPE_WIFI) {
				netMode = "WIFI";
			} else if (type == ConnectivityManager.TYPE_MOBILE) {
				switch (networkInfo.getSubtype()) {

				case TelephonyManager.NETWORK_TYPE_UMTS:
				case TelephonyManager.NETWORK_TYPE_EVDO_0:
				case TelephonyManager.NETWORK_TYPE_EVDO_A:
				case TelephonyManager.NETWORK_TYPE_HSDPA:
				case TelephonyManager.NETWORK_TYPE_HSUPA:
				case TelephonyManager.NETWORK_TYPE_HSPA:
				case TelephonyManager.NETWORK_TYPE_EVDO_B:
				case TelephonyManager.NETWORK_TYPE_HSPAP:
				case TelephonyManager.NETWORK_TYPE_EHRPD:
					netMode = "3G";
					break;
				case TelephonyManager.NETWORK_TYPE_LTE:
					netMode = "4G";
					break;
				case TelephonyManager.NETWORK_TYPE_GPRS:
				case TelephonyManager.NETWORK_TYPE_EDGE:
				case TelephonyManager.NETWORK_TYPE_CDMA:
				case TelephonyManager.NETWORK_TYPE_IDEN:
				case TelephonyManager.NETWORK_TYPE_1xRTT:
					netMode = "2G";
					break;
				default:
					// Unlisted subtypes return the system's subtype name as is, unless it names
					// one of the three 3G families checked here; for example a subtype name
					// "WCDMA" becomes "3G".
					String subtypeName = networkInfo.getSubtypeName();
					if (subtypeName.equalsIgnoreCase("TD-SCDMA")
							|| subtypeName.equalsIgnoreCase("WCDMA")
							|| subtypeName.equalsIgnoreCase("CDMA2000")) {
						netMode = "3G";
					} else {
						netMode = subtypeName;
					}
					break;
				}
			} else {
				// Connected networks other than Wi-Fi and mobile, and the case with no connection,
				// both report 未知 (unknown).
				netMode = "未知";
			}
		} else {
			netMode = "未知";
		}

		JLog.v(TAG, "联网方式:" + netMode);
		return netMode;
	}

	/**
	 * 获取系统版本
	 *
	 * @return 获取系统版本号
	 */
	public static String getOS() {
		JLog.v(TAG, "操作系统:Android" + Build.VERSION.RELEASE);
		return "Android" + Build.VERSION.RELEASE;
	}

	/**
	 * 获取手机型号
	 *
	 * @return 获取手机型号
	 */
	public static String getPhoneModel() {
		String model = Build.MODEL;
		JLog.v(TAG, "手机型号：" + model);
		// Trimming first and then swapping each space for a dash turns " ABC 12 X " into
		// "ABC-12-X"; the log above shows the raw value.
		return model.trim().replace(" ", "-");
	}

	/**
	 * 获取网络状态
	 *
	 * @param context
	 *            context
	 * @return 获取网络状态
	 */
	public static boolean isNetWorkAvailable(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

		// Uses isAvailable, not isConnected as getNetMode does, so a network that is available but
		// still connecting already counts as true; no active network gives false.
		if (networkInfo != null && networkInfo.isAvailable()) {
			return true;
		}

		return false;
	}

	/**
	 * 获取系统版本
	 *
	 * @return 获取系统版本
	 */
	public static String getSDKVersion() {
		return Build.VERSION.SDK_INT + "";
	}

	/**
	 * 是否为模拟器
	 *
	 * @param context
	 *            context
	 * @return 是否为模拟器
	 */
	public static boolean isSimulator(Context context) {
		// Any single match among the build fields, the network operator name and the dial check
		// marks an emulator; these are plain string tests on Build values, so a real device whose
		// values match, for example a build signed with test-keys, is reported too.
		boolean isSimulator;
		Intent intent = new Intent();
		intent.setData(Uri.parse("tel:" + "123456"));
		intent.setAction(Intent.ACTION_DIAL);
		// A device with no activity able to handle a dial intent counts as an emulator by itself;
		// the number only has to form a valid tel: URI.
		ComponentName componentName = intent.resolveActivity(context
				.getPackageManager());

		// 检测普通参数,是否是模拟器
		isSimulator = Build.FINGERPRINT.startsWith("generic")
				|| Build.FINGERPRINT.toLowerCase().contains("vbox")
				|| Build.FINGERPRINT.toLowerCase().contains("test-keys")
				|| Build.MODEL.contains("google_sdk")
				|| Build.MODEL.contains("Emulator")
				|| Build.MODEL.contains("MuMu")
				|| Build.MODEL.contains("virtual")
				|| Build.SERIAL.equalsIgnoreCase("android")
				|| Build.MANUFACTURER.contains("Genymotion")
				|| (Build.BRAND.startsWith("generic") && Build.DEVICE
						.startsWith("generic"))
				|| "google_sdk".equals(Build.PRODUCT)
				|| (((TelephonyManager) context
						.getSystemService(Context.TELEPHONY_SERVICE))
						.getNetworkOperatorName().toLowerCase().equals("android"))
				|| componentName == null;

		// 高级检测:制造商信息、光线感应器
		if (!isSimulator && componentName != null
				&& Build.BRAND.equalsIgnoreCase("HUAWEI")
				&& isLightSensorMissing(context)) {
			// Reached only when every earlier check passed: a HUAWEI-branded device without a
			// light sensor is then treated as an emulator.
			isSimulator = true;
		}

		return isSimulator;
	}

	/**
	 * 判断光线感应器是否缺失
	 *
	 * @param context
	 *            context
	 * @return 没有光线感应器时返回 true
	 */
	public static boolean isLightSensorMissing(Context context) {
		SensorManager sensorManager = (SensorManager) context
				.getSystemService(Context.SENSOR_SERVICE);
		Sensor lightSensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
		if (lightSensor == null) {
			return true;
		}
		return false;
	}

	/**
	 * 获取androidid
	 *
	 * @param context :
	 * @return java.lang.String   :
	 */
	public static String getAndroidId(Context context) {
		return Settings.System.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
	}
}
