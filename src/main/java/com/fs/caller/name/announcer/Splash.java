package com.fs.caller.name.announcer;

import android.app.Activity;
import android.os.Bundle;

/**
 * Started by PromoWrapper once a Facebook interstitial has loaded while the app is in front: shows
 * that interstitial and closes.
 */
public class Splash extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (PromoWrapper.fbInterstitialAd != null && PromoWrapper.fbInterstitialAd.isAdLoaded()) {
            PromoWrapper.fbInterstitialAd.show();
        }
        finish();
    }
}
