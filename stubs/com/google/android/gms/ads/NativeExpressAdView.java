// Stand-in for the ad SDK's native ad view: an empty view, no network, no real ads (see README).
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

public class NativeExpressAdView extends FrameLayout {
    public NativeExpressAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The real view throws unless ad size and unit ID are set; this checks neither.
     */
    public void loadAd(AdRequest request) {
        Log.i("NativeExpressAdView", "stand-in native ad requested");
    }
}
