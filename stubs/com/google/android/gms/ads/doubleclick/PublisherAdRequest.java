// Stand-in for the Google Mobile Ads SDK, which is not served here: it never serves an ad.
package com.google.android.gms.ads.doubleclick;

public class PublisherAdRequest {

    public static class Builder {
        public PublisherAdRequest build() {
            return new PublisherAdRequest();
        }
    }
}
