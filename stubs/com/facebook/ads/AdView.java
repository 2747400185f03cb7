// Stand-in for the Facebook Audience Network SDK, which is not served here: it never serves an ad.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {

    public AdView(Context context, String placementId, AdSize size) {
        super(context);
    }

    /** No ad is ever fetched. */
    public void loadAd() {
    }
}
