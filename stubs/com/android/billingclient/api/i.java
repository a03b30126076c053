// Stand-in for Play Billing's Purchase under its obfuscated name i (nested a_2: PurchasesResult). No purchase is ever made.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

public abstract class i {

    public abstract String a();

    public abstract long b();

    public abstract String c();

    public abstract int d();

    public abstract boolean e();

    public abstract boolean f();

    public static class a_2 {
        public int b() {
            return 0;
        }

        public List<i> c() {
            return new ArrayList<>();
        }
    }
}
