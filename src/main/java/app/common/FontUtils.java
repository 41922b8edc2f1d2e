package app.common;

import android.app.Activity;
import android.graphics.Typeface;

public class FontUtils
{
	/**
	 * The Devanagari font shipped in assets.
	 */
	public static Typeface getTypeface(Activity _activity)
	{
		return Typeface.createFromAsset(_activity.getAssets(), "fonts/Lohit-Devanagari.ttf");
	}
}
