/*
 * Serves as a base activity whose helpers load ads into the caller's views: Google publisher
 * banners and an interstitial, a Facebook banner, and a Facebook native ad with an AdMob banner as
 * its fallback. onResume and onPause keep the static isVisible flag current. createAndLoadNativeAd
 * starts a native ad load. When it loads, reloadAdContainer renders it into nativeAdContainer with
 * a "Sponsored" label and an AdChoices view; on an error the container gets the admobview layout
 * and a 320x100 banner instead. The Facebook interstitial comes from loadFBInterstitialAd and
 * reacts to events only after setFBIntersttialListener is called on it.
 */
package com.fs.caller.name.announcer;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.advert.icon.IconAd;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdView;
import com.facebook.ads.NativeAdViewAttributes;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

import java.util.List;

public class PromoWrapper extends FragmentActivity {
	public static final String PRIVACY_POLICY = "http://policy.example/privacypolicy/app/index.html";
	public static final String ADMOB_INTERSTITIALID = "YOUR_ADMOB_INTERSTITIAL_ID";
	public static final String ADMOB_BANNER_ID = "YOUR_ADMOB_BANNER_ID";
	public static final String ADMOB_BANNER_IMAGE_ID = "YOUR_ADMOB_BANNER_ID";
	public static final String MOBAD_PUBLISHER_ID = "YOUR_MOBAD_PUBLISHER_ID";
	public static final String MOBILECORE_ID = "YOUR_MOBILECORE_ID";
	public static final String FB_BANNERAD_ID = "YOUR_FB_PLACEMENT_ID";
	public static final String FB_NATIVEAD_ID = "YOUR_FB_PLACEMENT_ID";
	public static final String FB_INTERSTITIAL_ID = "YOUR_FB_INTERSTITIAL_ID";

	AdView adView;
	/**
	 * Static, so a single interstitial is shared by all instances and replaced by each
	 * loadAdmobInterstitial call.
	 */
	public static com.google.android.gms.ads.InterstitialAd interstitial;

	public static InterstitialAd fbInterstitialAd;
	/**
	 * Static flag, true between onResume and onPause of whichever instance ran them last.
	 */
	protected static boolean isVisible = false;
	protected boolean fbInterstitialShown;
	/**
	 * Set by loadAdmobInterstitial; nothing here sets it back to false.
	 */
	protected static boolean isLoadingInterstitial;

	@Override
	protected void onResume() {
		super.onResume();
		isVisible = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		isVisible = false;
	}

	/**
	 * Creates a new banner for ADMOB_BANNER_ID, starts its request and appends it to vg.
	 */
	public void loadAdmobBanner(ViewGroup vg, AdSize adsize) {
		PublisherAdView adView = new PublisherAdView(this);
		adView.setAdUnitId(PromoWrapper.ADMOB_BANNER_ID);
		adView.setAdSizes(adsize);
		if (adView != null) {
			PublisherAdRequest adRequest = new PublisherAdRequest.Builder()
					.build();
			adView.loadAd(adRequest);
		}
		vg.addView(adView);
	}

	private boolean isAppOnForeground(Context context) {
		// True when one of this package's processes runs in the foreground.
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		// getRunningAppProcesses can return null, which is treated below as not in the foreground.
		// Only a process named exactly like the package matches, so a process named with a suffix
		// such as ":remote" is not counted.
		List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
				.getRunningAppProcesses();
		if (appProcesses == null) {
			return false;
		}
		final String packageName = context.getPackageName();
		for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
			if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
					&& appProcess.processName.equals(packageName)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Requires the current layout to contain R.id.adViewbanner; the view's size is set to width by
	 * height before the request starts.
	 */
	public void loadAdmobBanner(int width, int height) {

		AdSize adsize = new AdSize(width, height);
		PublisherAdView adView = (PublisherAdView) findViewById(R.id.adViewbanner);
		adView.setAdSizes(adsize);

		if (adView != null) {
			PublisherAdRequest adRequest = new PublisherAdRequest.Builder()
					.build();
			adView.loadAd(adRequest);
		}
	}

	/**
	 * Starts a request on an existing view found by admobid, and does nothing when that id is not
	 * in the layout.
	 */
	public void loadAdmobBanner(int admobid) {
		AdSize adsize = new AdSize(120, 20);
		PublisherAdView adView = (PublisherAdView) findViewById(admobid);
		if (adView != null) {
			PublisherAdRequest adRequest = new PublisherAdRequest.Builder()
					.build();
			adView.loadAd(adRequest);
		}
	}

	/**
	 * The banner fills the container's width and wraps its height, using RelativeLayout params;
	 * the new view is returned to the caller.
	 */
	public PublisherAdView loadPublisherAdMobBanner(ViewGroup adcontainer,
			final String adID, AdSize adSize) {
		final PublisherAdView adView = new PublisherAdView(this);
		adView.setAdUnitId(adID);
		adView.setAdSizes(adSize);
		PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();
		adView.loadAd(adRequest);
		adcontainer
				.addView(adView, new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
		return adView;

	}

	public void loadInHouseFullscreen(String adtype) {

	}

	public void loadIconad(int imageviewid) {
		IconAd iconap = new IconAd(this, MOBAD_PUBLISHER_ID,
				(ImageView) findViewById(imageviewid));
	}

	public void loadAdmobInterstitial() {
		// Replaces the shared static interstitial, dropping the reference to the previous one.
		interstitial = new com.google.android.gms.ads.InterstitialAd(this);
		interstitial.setAdUnitId(PromoWrapper.ADMOB_INTERSTITIALID);
		AdRequest adRequest = new AdRequest.Builder().build();

		interstitial.loadAd(adRequest);
		isLoadingInterstitial = true;
	}

	/** Called before the activity is destroyed. */
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	boolean isDestroyed;
	public com.facebook.ads.AdView fbAdView;

	/**
	 * The local variable shadows the fbAdView field, which this method leaves unchanged; the
	 * caller receives the new view instead.
	 */
	protected com.facebook.ads.AdView loadFBBannerAd(ViewGroup viewgroup) {
		com.facebook.ads.AdView fbAdView = new com.facebook.ads.AdView(this,
				FB_BANNERAD_ID, com.facebook.ads.AdSize.BANNER_HEIGHT_50);
		fbAdView.loadAd();
		viewgroup.addView(fbAdView);
		return fbAdView;
	}

	protected void createAndLoadNativeAd() {
		// Each call replaces nativeAd, so callbacks from an older ad fail the identity check in
		// onAdLoaded.
		nativeAd = new NativeAd(this, FB_NATIVEAD_ID);
		nativeAd.setAdListener(new AdListener() {

			@Override
			public void onAdClicked(Ad arg0) {
			}

			@Override
			public void onAdLoaded(Ad arg0) {
				// Renders only when the ad that loaded is the current nativeAd.
				if (nativeAd != null) {
					if (nativeAd == arg0) {
						reloadAdContainer();
					}
				}
			}

			@Override
			public void onError(Ad arg0, AdError arg1) {

				if (nativeAdContainer != null) {
					nativeAdContainer.removeAllViews();
				}
				// Requires nativeAdContainer to be set, because the inflated fallback layout is
				// added to it without a null check.
				View v = getLayoutInflater().inflate(R.layout.admobview, null);
				nativeAdContainer.addView(v);

				// Each view type leads to a 320x100 banner, which loadAdmobBanner finds as
				// R.id.adViewbanner through findViewById, so that view must be in the tree once
				// the fallback layout is added.
				switch (viewType) {
				case HEIGHT_300:
				case HEIGHT_400:
					loadAdmobBanner(320, 100);
					break;
				default:
					loadAdmobBanner(320, 100);
					break;
				}
			}

		});

		nativeAd.loadAd();
	}

	/**
	 * Layout variant used to render the native ad, HEIGHT_300 by default; the error fallback
	 * switches on it too.
	 */
	public NativeAdView.Type viewType = NativeAdView.Type.HEIGHT_300;

	/**
	 * Target for the native ad and its fallback; createAndLoadNativeAd's callbacks need it
	 * assigned.
	 */
	ViewGroup nativeAdContainer;

	NativeAd nativeAd;

	public NativeAdViewAttributes adViewAttributes = new NativeAdViewAttributes();

	/**
	 * Shared by the title, description and button colours of the rendered native ad.
	 */
	int themeColor = Color.parseColor("#0080FF");

	/**
	 * Does nothing until nativeAd has finished loading; after that it clears the container and
	 * rebuilds it.
	 */
	void reloadAdContainer() {
		if (nativeAd != null) {
			if (nativeAd.isAdLoaded()) {

				nativeAdContainer.removeAllViews();
				adViewAttributes
						.setBackgroundColor(Color.parseColor("#E0F8F7"));
				adViewAttributes.setTitleTextColor(themeColor);
				adViewAttributes.setDescriptionTextColor(themeColor);
				adViewAttributes.setButtonBorderColor(Color
						.parseColor("#38a683"));
				adViewAttributes.setButtonTextColor(Color.WHITE);
				adViewAttributes.setButtonColor(themeColor);

				View adView = NativeAdView.render(this, nativeAd, viewType,
						adViewAttributes);
				AdChoicesView adchoiceView2 = new AdChoicesView(
						PromoWrapper.this, nativeAd, true);
				nativeAdContainer.addView(adView);
				// The fixed id 201 lets the Sponsored label below align to the ad's bottom edge
				// through a RelativeLayout rule.
				adView.setId(201);
				Button tv = new Button(this);
				RelativeLayout.LayoutParams lp;
				// 2 dp in pixels, truncated by the cast: at density 2.75 this is 5.5, giving 5 px.
				final int padding = (int) (2 * getResources()
						.getDisplayMetrics().density);
				final String SPONSORED_TEXT = "Sponsored";
				tv.setPadding(padding, 0, padding, 0);
				tv.setText(SPONSORED_TEXT);
				tv.setBackgroundColor(Color.TRANSPARENT);
				tv.setTextColor(Color.GRAY);
				tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
				tv.setClickable(false);
				tv.setGravity(Gravity.CENTER);
				lp = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				// ALIGN_BOTTOM takes effect only when nativeAdContainer is a RelativeLayout.
				lp.addRule(RelativeLayout.ALIGN_BOTTOM, 201);
				lp.setMargins(padding, padding, padding, padding);
				tv.setLayoutParams(lp);
				nativeAdContainer.addView(tv);
				AdChoicesView adchoiceView = new AdChoicesView(this, nativeAd,
						true);
				final RelativeLayout.LayoutParams adchoiceparam = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				// With no position rules, a RelativeLayout places the AdChoices view at its
				// top-left corner, over the ad.
				adchoiceView.setLayoutParams(adchoiceparam);

				nativeAdContainer.addView(adchoiceView);

				nativeAdContainer.setBackgroundColor(Color.TRANSPARENT);
			}
		}
	}

	/**
	 * Renders like reloadAdContainer() but into the caller's container with the caller's
	 * attributes and type, still drawing from the nativeAd field. The ad goes in at index 0, so
	 * children added after it draw on top.
	 */
	protected void reloadAdContainer(ViewGroup nativeAdContainer,
			NativeAdViewAttributes adViewAttributes, NativeAdView.Type viewType) {
		if (nativeAd != null) {
			if (nativeAd.isAdLoaded()) {

				nativeAdContainer.removeAllViews();
				View adView = NativeAdView.render(this, nativeAd, viewType,
						adViewAttributes);
				nativeAdContainer.addView(adView, 0);
				nativeAdContainer.setBackgroundColor(Color.TRANSPARENT);

				TextView tv = new TextView(this);

				RelativeLayout.LayoutParams lp;

				// 3 dp in pixels, truncated by the cast: at density 2.5 this is 7.5, giving 7 px.
				final int padding = (int) (3 * getResources()
						.getDisplayMetrics().density);

				final String SPONSORED_TEXT = "Sponsored";
				tv.setPadding(padding, 0, padding, 0);
				tv.setText(SPONSORED_TEXT);
				tv.setTextColor(Color.GRAY);
				lp = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);

				// The label has no position rule, so in a RelativeLayout it overlaps the ad's
				// top-left corner.
				tv.setLayoutParams(lp);
				nativeAdContainer.addView(tv);
			}
		}
	}

	public void loadFBInterstitialAd() {
		// The new instance has no listener; setFBIntersttialListener must be called afterwards for
		// its events to be handled.
		fbInterstitialAd = new InterstitialAd(this, FB_INTERSTITIAL_ID);
		fbInterstitialAd.loadAd();
	}

	/**
	 * Needs fbInterstitialAd to be set, so loadFBInterstitialAd must run first.
	 */
	public void setFBIntersttialListener() {
		fbInterstitialAd.setAdListener(new InterstitialAdListener() {

			@Override
			public void onError(Ad arg0, AdError arg1) {
			}

			@Override
			public void onAdLoaded(Ad arg0) {
				// Splash starts only when this package's process is in the foreground, and
				// fbInterstitialShown records that it did.
				if (isAppOnForeground(PromoWrapper.this)) {
					startActivity(new Intent(PromoWrapper.this, Splash.class));
					fbInterstitialShown = true;
				}
			}

			// A click and a dismissal both reload through loadFBInterstitialAd, which replaces
			// fbInterstitialAd with an instance that has no listener attached.
			@Override
			public void onAdClicked(Ad arg0) {
				loadFBInterstitialAd();
			}

			@Override
			public void onInterstitialDisplayed(Ad arg0) {
			}

			@Override
			public void onInterstitialDismissed(Ad arg0) {
				loadFBInterstitialAd();
			}
		});
	}
}
