/*
 * Checks that an interstitial loaded while LauncherScreen is in front opens Splash, which shows
 * the ad and finishes. LoadedInterstitial overrides the SDK class so that it keeps the listener it
 * is given, reports itself loaded and records calls to show. loadWhile installs it as
 * PromoWrapper.fbInterstitialAd, has the screen attach its listener, then fires onAdLoaded as the
 * network would. The screen's reaction therefore happens inside that call. When the activity
 * manager's process list is empty, the same load starts no activity.
 */
package com.fs.caller.name.announcer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 12: Splash shows a Facebook interstitial that loaded while the app is in front. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    /** An interstitial that the test loads, as the ad network would. */
    static class LoadedInterstitial extends InterstitialAd {
        /**
         * Set by the screen through setAdListener; loadWhile then calls it directly.
         */
        InterstitialAdListener listener;
        boolean shown;

        LoadedInterstitial(Context context) {
            super(context, PromoWrapper.FB_INTERSTITIAL_ID);
        }

        @Override
        public void setAdListener(InterstitialAdListener listener) {
            this.listener = listener;
        }

        @Override
        public boolean isAdLoaded() {
            return true;
        }

        @Override
        public void show() {
            shown = true;
        }
    }

    private LoadedInterstitial loadWhile(LauncherScreen screen) {
        LoadedInterstitial ad = new LoadedInterstitial(screen);
        // Installed before setFBIntersttialListener so the listener lands on this ad. ad.listener
        // is read two lines later, and a null there would throw.
        PromoWrapper.fbInterstitialAd = ad;
        screen.setFBIntersttialListener();
        ad.listener.onAdLoaded(ad);
        return ad;
    }

    @Test
    public void loadedInterstitialOpensSplashWhichShowsIt() {
        LauncherScreen screen = Robolectric.buildActivity(LauncherScreen.class).setup().get();
        LoadedInterstitial ad = loadWhile(screen);
        Intent splash = shadowOf(screen).getNextStartedActivity();
        assertEquals(Splash.class.getName(), splash.getComponent().getClassName());

        // Splash is built from the very intent the screen started. On setup it shows the loaded ad
        // and finishes.
        Splash opened = Robolectric.buildActivity(Splash.class, splash).setup().get();
        assertTrue(ad.shown);
        assertTrue(opened.isFinishing());
    }

    @Test
    public void noSplashWhileTheAppIsNotInFront() {
        LauncherScreen screen = Robolectric.buildActivity(LauncherScreen.class).setup().get();
        ActivityManager manager = (ActivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.ACTIVITY_SERVICE);
        // With an empty process list the app does not count as in front, so onAdLoaded starts
        // nothing.
        shadowOf(manager).setProcesses(Collections.emptyList());
        loadWhile(screen);
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
