/*
 * Centres a single child ad view inside this box and sizes the box from that child, or from the ad
 * size held by adManager when there is no child or the child is gone. Every getter and setter
 * forwards to adManager, so this view keeps no ad settings of its own. Measuring must run before
 * layout, because onLayout places the child from the sizes that onMeasure recorded.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.internal.AdManager;
import com.google.android.gms.internal.bsm;

@bsm
public final class BaseAdView extends ViewGroup {
    /**
     * Holds the listener, the sizes and the unit id that every public accessor below reads or
     * writes.
     */
    private AdManager adManager;

    protected BaseAdView() {
        super(null);
    }

    public final AdListener getAdListener() {
        return this.adManager.getAdListener();
    }

    public final AdSize getAdSize() {
        return this.adManager.getAdSize();
    }

    public final String getAdUnitId() {
        return this.adManager.getAdUnitId();
    }

    @Override
    protected final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Only the first child is considered; any further child is given no position here.
        View childAt = getChildAt(0);
        // A gone child is neither measured nor placed.
        if (childAt != null && childAt.getVisibility() != View.GONE) {
            int measuredWidth = childAt.getMeasuredWidth();
            int measuredHeight = childAt.getMeasuredHeight();
            // Example: a 320-wide box with a 300-wide child gives childLeft (320 - 300) / 2 = 10.
            // A wider child gets a negative offset and overflows both sides evenly.
            int childLeft = ((right - left) - measuredWidth) / 2;
            // Child coordinates are relative to this view, so only its size (right - left, bottom
            // - top) counts and left and top are not added. For example, a 50-tall child in a
            // 100-tall box gets childTop 25.
            int childTop = ((bottom - top) - measuredHeight) / 2;
            childAt.layout(childLeft, childTop, measuredWidth + childLeft, measuredHeight + childTop);
        }
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View childAt = getChildAt(0);
        int measuredWidth;
        int measuredHeight;
        if (childAt == null || childAt.getVisibility() == View.GONE) {
            // Without a visible child, fall back to the configured ad size
            AdSize adSize;
            // This class never sets field adManager, so getAdSize() can throw here. The size then falls
            // back to 0 by 0 instead of failing the measure pass.
            try {
                adSize = getAdSize();
            } catch (NullPointerException e) {
                Log.w("Ads", "Unable to retrieve ad size.", e);
                adSize = null;
            }
            if (adSize != null) {
                Context context = getContext();
                measuredWidth = adSize.getWidthInPixels(context);
                measuredHeight = adSize.getHeightInPixels(context);
            } else {
                measuredWidth = 0;
                measuredHeight = 0;
            }
        } else {
            // measureChild derives the child's specs from this view's specs, its padding and the
            // child's layout params.
            measureChild(childAt, widthMeasureSpec, heightMeasureSpec);
            measuredWidth = childAt.getMeasuredWidth();
            measuredHeight = childAt.getMeasuredHeight();
        }
        // Minimums apply before resolveSize, so an EXACTLY or AT_MOST spec can still override
        // them.
        measuredWidth = Math.max(measuredWidth, getSuggestedMinimumWidth());
        measuredHeight = Math.max(measuredHeight, getSuggestedMinimumHeight());
        // For example, a measured width of 320 against an AT_MOST 300 spec resolves to 300, while
        // an UNSPECIFIED spec keeps 320.
        setMeasuredDimension(View.resolveSize(measuredWidth, widthMeasureSpec),
                View.resolveSize(measuredHeight, heightMeasureSpec));
    }

    public final void setAdListener(AdListener listener) {
        this.adManager.setAdListener(listener);
    }

    public final void setAdSize(AdSize adSize) {
        // The single size is wrapped in a one-element array, because the manager takes a list of
        // sizes.
        this.adManager.setAdSizes(new AdSize[]{adSize});
    }

    public final void setAdUnitId(String adUnitId) {
        this.adManager.setAdUnitId(adUnitId);
    }
}
