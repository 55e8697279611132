// Stand-in for the ad SDK's request: no network, no real ads (see README).
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        /**
         * Builder has no addTestDevice here, unlike the real one.
         */
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
