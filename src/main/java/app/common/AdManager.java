/*
 * Manages an AdMob banner and an interstitial for one Activity. loadBanner and loadInterstitial
 * build the requests and attach listeners. showAdThenStart stores an Intent. It then either shows
 * the loaded interstitial, whose close listener later starts that Intent and finishes the
 * activity, or starts the Intent and finishes at once. If the banner fails to load, the ad
 * container shrinks to zero height. The listener-clearing and interstitial methods are also gated
 * on AppUtils.isOnline, while releaseAds and destroyAds do not check the network.
 */
package app.common;

import android.app.Activity;
import android.content.Intent;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import mantra.bhartiyasamvidhan.R;

public class AdManager
{
	Activity activity;
	/**
	 * The pixel size of 2 density-independent pixels on this display, for example 4 px at density
	 * 2.0. showBanner uses it as the container's height.
	 */
	int bannerHeightPx;
	
	/**
	 * Set by showAdThenStart and read by startPendingIntent and the interstitial close listener.
	 * It stays null until showAdThenStart is called.
	 */
	Intent pendingIntent = null;
	
	View adContainer;
	AdView adView;
	InterstitialAd interstitialAd;
	AdRequest adRequest;
	
	public AdManager(Activity _activity)
	{
		activity = _activity;
		bannerHeightPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2f,activity.getResources().getDisplayMetrics());
	}
	
	
	
	/**
	 * The one-argument constructor leaves adView and adContainer null. showBanner and loadBanner
	 * use both without checking, so banner use needs this constructor.
	 */
	public AdManager(Activity _activity, AdView adView,View adContainer)
	{
		activity 		= _activity;
		this.adView 	= adView;
		this.adContainer= adContainer;
		
		bannerHeightPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2f,activity.getResources().getDisplayMetrics());
	}

	public void releaseAds()
	{
		if(adView!=null)
		{
			adView.setAdListener(null);
		}
		
		if (interstitialAd != null)
		{
			interstitialAd.setAdListener(null);
		}
	}
	
	/**
	 * The Intent is stored before branching so the close listener can start it later. If
	 * loadInterstitial was never called or the ad has not loaded yet, navigation happens
	 * immediately.
	 */
	public void showAdThenStart(Intent _pendingIntent)
	{
		pendingIntent = _pendingIntent;

		if (interstitialAd != null && interstitialAd.isLoaded())
		{
			interstitialAd.show();
		} else
		{
			activity.startActivity(pendingIntent);
			activity.finish();
		}

	}

	public void showBanner()
	{
		adView.setVisibility(View.VISIBLE);
		
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, bannerHeightPx);		
		// These params carry a RelativeLayout rule, so they only take effect when adContainer sits
		// in a RelativeLayout that also holds the adsbar view.
		params.addRule(RelativeLayout.ABOVE, R.id.adsbar);
		adContainer.setLayoutParams(params);
	}



	public void loadInterstitial()
	{
		adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).addTestDevice("261F7503795FB065DE17C966F0409B2B").build();

		interstitialAd = new InterstitialAd(activity);
		interstitialAd.setAdUnitId(activity.getString(R.string.adsId_interstitial));
		interstitialAd.loadAd(adRequest);

		AdRequest adRequestInter = new AdRequest.Builder().build();
		interstitialAd.loadAd(adRequestInter);

		// once the interstitial is dismissed, continue to the pending screen
		interstitialAd.setAdListener(new AdListener()
		{
			@Override
			public void onAdClosed()
			{
				super.onAdClosed();

				// If no intent was stored, closing the ad leaves the current activity open.
				if (pendingIntent != null)
				{
					startPendingIntent();
					// Finishing after the start matches the direct path in showAdThenStart, so the
					// current screen ends the same way whether or not the ad was shown.
					activity.finish();
				}

			}
		});
	}

	public void loadBanner()
	{
		
		adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).addTestDevice("261F7503795FB065DE17C966F0409B2B").build();
		
		AdRequest adBannerRequest	= new AdRequest.Builder().build();
		adView.loadAd(adBannerRequest);
		adView.setAdListener(new AdListener() {

			@Override
			public void onAdLoaded()
			{
				super.onAdLoaded();
				adView.setVisibility(View.VISIBLE);
			}

			// collapse the banner area when no ad could be loaded
			@Override
			public void onAdFailedToLoad(int errorCode)
			{

				super.onAdFailedToLoad(errorCode);

				// Zero height aligned to the parent bottom removes the space that showBanner
				// reserves.
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 0);
				params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				adContainer.setLayoutParams(params);

				adView.setVisibility(View.GONE);
				// Removing the listener stops any further callbacks for this banner after it
				// fails.
				adView.setAdListener(null);
			}
		});
	}

	public void startPendingIntent()
	{
		activity.startActivity(pendingIntent);
	}

	/**
	 * Pause and resume act only while connected, and are skipped offline; destroy always acts.
	 */
	public void pauseAds()
	{
		if(isNetworkConnected())
		{
			if (adView != null)
			{
				adView.pause();
			}
		}
	}

	public void resumeAds()
	{
		if(isNetworkConnected())
		{
			if (adView != null)
			{
				adView.resume();
			}
		}
	}

	public void destroyAds()
	{
		if (adView != null)
		{
			adView.destroy();
		}
	}

	public void showInterstitial()
	{
		if(isNetworkConnected())
		{
			if (interstitialAd != null)
			{
				interstitialAd.a();
			}
		}
	}

	public void showInterstitialAgain()
	{
		if(isNetworkConnected())
		{
			if (interstitialAd != null)
			{
				interstitialAd.a();
			}
		}
	}

	public void closeInterstitial()
	{
		if(isNetworkConnected())
		{
			if (interstitialAd != null)
			{
				interstitialAd.setAdListener(null);
			}
		}
	}

	public void closeInterstitialAgain()
	{
		if(isNetworkConnected())
		{
			if (interstitialAd != null)
			{
				interstitialAd.setAdListener(null);
			}
		}
	}

	public void clearBannerListener()
	{
		if(isNetworkConnected())
		{
			if (adView != null)
			{
				adView.setAdListener(null);
			}
		}
	}

	/**
	 * Connected means mobile or Wi-Fi reports CONNECTED. Any exception yields false.
	 */
	public boolean isNetworkConnected()
	{
		return AppUtils.isOnline(activity);
	}	
	
}
