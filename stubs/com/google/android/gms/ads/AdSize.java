// Stand-in for the ad SDK's ad size: no network, no real ads (see README).
package com.google.android.gms.ads;

import android.content.Context;

/**
 * Has no BANNER or SMART_BANNER constants, unlike the real AdSize.
 */
public class AdSize {
    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getHeightInPixels(Context context) {
        return (int) (height * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public int getWidthInPixels(Context context) {
        return (int) (width * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
