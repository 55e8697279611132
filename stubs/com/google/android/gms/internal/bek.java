// Stand-in for the ad SDK's internal ad manager, as com.google.android.gms.ads.c.b calls it (see README).
package com.google.android.gms.internal;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;

public interface bek {
    AdListener b();

    AdSize c();

    String e();

    void a(AdListener listener);

    void a(AdSize[] adSizes);

    void a(String adUnitId);
}
