// Stand-in for the app's modified Volley library: debug logging under the tag "Volley".
package com.android.volley;

import android.util.Log;

import java.util.Locale;

public class VolleyLog {
	public static final String TAG = "Volley";
	public static boolean DEBUG = Log.isLoggable(TAG, Log.VERBOSE);

	public static void d(String format, Object... args) {
		Log.d(TAG, args.length == 0 ? format : String.format(Locale.US, format, args));
	}
}
