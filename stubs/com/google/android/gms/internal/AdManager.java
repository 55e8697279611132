// Stand-in for the ad SDK's internal ad manager, as com.google.android.gms.ads.BaseAdView calls it (see README).
package com.google.android.gms.internal;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;

public interface AdManager {
    AdListener getAdListener();

    AdSize getAdSize();

    String getAdUnitId();

    void setAdListener(AdListener listener);

    void setAdSizes(AdSize[] adSizes);

    void setAdUnitId(String adUnitId);
}
