package org.galnevel.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.provider.Settings;
import android.widget.Toast;

import java.io.File;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Small helpers shared by the screens: field checks, toasts, hashing and the service's address.
 */
public class Util {

	/**
	 * The enrollment service's base URL comes from this system property; its default is the
	 * service on this machine (stubs/ in this repository).
	 */
	public static final String URL_PROPERTY = "enrollment.url";

	public static boolean isNotNull(String text) {
		return text != null && text.trim().length() > 0;
	}

	/**
	 * False for the leading "Select" entry of a spinner.
	 */
	public static boolean isNotSelected(String text) {
		return !"Select".equals(text);
	}

	public static void showToaster(String message, Context context) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * Lower-case hex MD5 digest of the text, as the USERS table and the service keep passwords.
	 */
	public static String MD5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * The device's id. TelephonyManager.getDeviceId() is refused to ordinary apps on current
	 * Android, so this is the id that Settings keeps for the device.
	 */
	public static String getIMEI(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static String getUrl() {
		return System.getProperty(URL_PROPERTY, "http://localhost:8080/");
	}

	/**
	 * The folder on external storage that keeps the saved log-in, the printed sheet and the backup.
	 */
	public static File attendanceFolder() {
		return new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "attendance");
	}

	public static String getDBName() {
		return "enrollment.db";
	}

	public static int getDBVersion() {
		return 1;
	}

	/**
	 * Today as the forms write dates, day-month-year.
	 */
	public static String getSystemDate() {
		return new SimpleDateFormat("dd-MM-yyyy").format(new Date());
	}
}
