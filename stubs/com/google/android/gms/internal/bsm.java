// Stand-in for the ad SDK's internal marker annotation (see README).
package com.google.android.gms.internal;

public @interface bsm {
}
