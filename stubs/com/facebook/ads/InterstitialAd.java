// Stand-in for the second ad SDK's full-screen ad: no network, no real ads (see README).
// Loading posts the "loaded" callback to the main thread; showing logs one line.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class InterstitialAd implements Ad {
    private final String placementId;
    private InterstitialAdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    /**
     * Never calls onError, unlike the real load, which can fail.
     */
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                if (listener != null) {
                    listener.onAdLoaded(InterstitialAd.this);
                }
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    /**
     * No onInterstitialDisplayed or onInterstitialDismissed follows, unlike the real ad.
     */
    public void show() {
        Log.i("InterstitialAd", "stand-in full-screen ad shown: " + placementId);
    }
}
