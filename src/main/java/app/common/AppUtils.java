/*
 * Static helpers for opening a link, sharing text, checking connectivity, building slide-in
 * animations and showing short toasts. isOnline is the check that AdManager relies on; it returns
 * false instead of throwing. The four animation getters load the same R.anim.slide_in resource and
 * differ only in duration: 400, 600, 800 and 1000 ms.
 */
package app.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import mantra.bhartiyasamvidhan.R;

public class AppUtils
{
	public static void openUrl(Context _context,String URL)
	{
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(URL));
		// Uri.parse does not validate the string. If no installed app handles the VIEW intent,
		// startActivity throws ActivityNotFoundException.
		_context.startActivity(intent);
	}
	
	public static void shareText(Context _context,String text)
	{	
		Intent sendIntent = new Intent();
		sendIntent.setAction(Intent.ACTION_SEND);
		sendIntent.putExtra(Intent.EXTRA_TEXT, text);
		sendIntent.setType("text/plain");	
		// The chooser, titled "Share via", asks the user to pick the receiving app each time.
		_context.startActivity(Intent.createChooser(sendIntent,"Share via"));
	}

	public static boolean isOnline(Context _context)
	{
		boolean isConnected = false;

		try
		{

			ConnectivityManager connectivityManager = (ConnectivityManager) _context.getSystemService(Context.CONNECTIVITY_SERVICE);

			NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

			// A device without a mobile radio (or without Wi-Fi) has no NetworkInfo for that type.
			if ((mobileInfo != null && mobileInfo.getState() == NetworkInfo.State.CONNECTED) ||
					(wifiInfo != null && wifiInfo.getState() == NetworkInfo.State.CONNECTED))
			{
				isConnected = true;
			}
		} catch (Exception e)
		{
			// Any failure, such as a SecurityException from the system service, is logged and
			// swallowed. isConnected stays false, so the method reports offline.
			e.printStackTrace();
		}
		
		return isConnected;
	}
	
	public static Animation getSlideInShort(Activity _activity)
	{
		// loadAnimation returns a new Animation on each call, so setting its duration here does
		// not affect other callers.
		Animation anim = AnimationUtils.loadAnimation(_activity, R.anim.slide_in);
		anim.setDuration(400);
		return anim;
	}
	
	public static Animation getSlideInMedium(Activity _activity)
	{
		Animation anim = AnimationUtils.loadAnimation(_activity, R.anim.slide_in);
		anim.setDuration(600);
		return anim;
	}
	
	public static Animation getSlideInLong(Activity _activity)
	{
		Animation anim = AnimationUtils.loadAnimation(_activity, R.anim.slide_in);
		anim.setDuration(800);
		return anim;
	}

	public static Animation getSlideInLongest(Activity _activity)
	{
		Animation anim = AnimationUtils.loadAnimation(_activity, R.anim.slide_in);
		anim.setDuration(1000);
		return anim;
	}
	
	public static void showToast(Activity _activity, String msg)
	{
		Toast.makeText(_activity, msg, Toast.LENGTH_SHORT).show();
	}

}
