/*
 * Thin wrappers around the app's default SharedPreferences, so every key written here shares one
 * store with keys the adapters read, such as "bookmark_cat_id". Each put opens an editor, writes
 * one key and commits it synchronously. Each get returns the stored value, or the given default
 * when the key is absent.
 */
package app.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PrefsHelper
{
	public static void putInt(Context _context, String key, Integer value)
	{
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(_context);
		SharedPreferences.Editor editor = prefs.edit();
		// The Integer is unboxed here, so passing a null value throws NullPointerException.
		editor.putInt(key, value);
		// commit writes on the calling thread and returns whether it succeeded; that result is not
		// used here.
		editor.commit();
	}

	public static void putBoolean(Context _context, String key, Boolean value)
	{
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(_context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}


	public static void putString(Context _context, String key, String value)
	{
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(_context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(key, value);
		editor.commit();
	}

	public static Integer getInt(Context context, String key, Integer defaultVal)
	{
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// If the key holds a value of a different type, getInt throws ClassCastException instead
		// of returning the default.
		return prefs.getInt(key, defaultVal);
	}

	
	public static String getString(Context context, String key, String defaultVal)
	{
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		return prefs.getString(key, defaultVal);
	}

	public static Boolean getBoolean(Context context, String key, Boolean defaultVal)
	{
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		return prefs.getBoolean(key, defaultVal);
	}

}
