// Stand-in for the AD-X tracking SDK (com.AdX.tag), not the real library: the SDK is not served.
// It keeps the events of this process in memory and sends nothing.
package com.AdX.tag;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AdXConnect {

	private static final String TAG = "AdXConnect";

	private static final Map<Integer, Object> eventParameters = new LinkedHashMap<>();
	private static final List<String> products = new ArrayList<>();

	public static void getAdXConnectInstance(Context context, boolean isUpdate, int logLevel) {
		Log.d(TAG, "AD-X started, update=" + isUpdate);
	}

	public static void getAdXConnectEventInstance(Context context, String event, String data, String currency) {
		Log.d(TAG, "Event " + event + " " + data + " " + currency);
	}

	public static void getAdXConnectEventInstance(Context context, String event, String data, String currency, String customData) {
		Log.d(TAG, "Event " + event + " " + data + " " + currency + " " + customData);
	}

	public static synchronized void startNewExtendedEvent(Context context) {
		eventParameters.clear();
		products.clear();
	}

	public static synchronized void setEventParameter(int key, Object value) {
		eventParameters.put(key, value);
	}

	public static synchronized void setEventParameterOfName(String name, Object value) {
		Log.d(TAG, "Parameter " + name + "=" + value);
	}

	public static synchronized void addProductToList(String name) {
		products.add(name);
	}

	public static synchronized void addProductToList(String name, double price, int quantity) {
		products.add(name + " x" + quantity + " @" + price);
	}

	public static synchronized void sendExtendedEvent(int eventCode) {
		Log.d(TAG, "Extended event " + eventCode + " " + eventParameters + " " + products);
		eventParameters.clear();
		products.clear();
	}
}
