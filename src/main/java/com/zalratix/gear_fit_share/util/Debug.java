package com.zalratix.gear_fit_share.util;

import android.util.Log;

/**
 * Logging helper that writes messages at info level.
 *
 */
public final class Debug {
	private Debug() {
	}

	public static void out(Object msg) {
		// A null message still logs a fixed line instead of throwing.
		if (msg != null)
			Log.i("info", msg.toString());
		else
			Log.i("info", "print null message");
	}
}
