/*
 * Holds two boolean flags, a Bundle and a View for subclasses to fill in. The flag accessors and
 * c() are final; the three View callbacks and e() are empty hooks, and d() returns d, which stays
 * null unless a subclass assigns it.
 */
package com.google.android.gms.ads.mediation;

import android.os.Bundle;
import android.view.View;

import com.google.android.gms.internal.bsm;

@bsm
public class f {
    protected boolean a;
    protected boolean b;
    protected View d;
    protected Bundle c = new Bundle();

    public void a(View view) {
    }

    public final void a(boolean value) {
        this.a = value;
    }

    public final boolean a() {
        return this.a;
    }

    public void b(View view) {
    }

    public final void b(boolean value) {
        this.b = value;
    }

    public final boolean b() {
        return this.b;
    }

    public final Bundle c() {
        return this.c;
    }

    public void c(View view) {
    }

    public View d() {
        return this.d;
    }

    public void e() {
    }
}
