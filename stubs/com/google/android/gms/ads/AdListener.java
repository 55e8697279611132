// Stand-in for the ad SDK's listener: no network, no real ads (see README).
package com.google.android.gms.ads;

/**
 * Only onAdLoaded here; the real AdListener also has onAdFailedToLoad and onAdClosed.
 */
public abstract class AdListener {
    /** Called on the main thread once the ad has loaded. */
    public void onAdLoaded() {
    }
}
