// Stand-in for the icon ad SDK, which is not served here: it never puts an ad in the view.
package com.advert.icon;

import android.content.Context;
import android.widget.ImageView;

public class IconAd {

    public IconAd(Context context, String publisherId, ImageView iconView) {
    }
}
