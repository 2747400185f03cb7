// Stand-in for the Facebook Audience Network SDK, which is not served here: it never serves an ad.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class NativeAdView {

    public enum Type {
        HEIGHT_300, HEIGHT_400
    }

    /** An empty view: there is never an ad to draw. */
    public static View render(Context context, NativeAd ad, Type type,
            NativeAdViewAttributes attributes) {
        return new View(context);
    }
}
