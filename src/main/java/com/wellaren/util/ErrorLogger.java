/*
 * Logs an exception with its stack trace under the tag ErrorLogger.
 */
package com.wellaren.util;

import android.util.Log;

public final class ErrorLogger
{
	public static void log(final Exception ex)
	{
		Log.e("ErrorLogger", ex.getMessage(), ex);
	}
}
