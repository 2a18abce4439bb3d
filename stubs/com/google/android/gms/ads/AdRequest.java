// Stand-in for the ad request of Google's ad SDK, which is not served; it carries nothing.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        /**
         * The SDK's builder also takes keywords and test devices; this one has no methods for
         * them.
         */
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
