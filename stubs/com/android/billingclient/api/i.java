// Stand-in for Play Billing's Purchase under its obfuscated name i (nested a_2: PurchasesResult). No purchase is ever made.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

public abstract class i {

    /** getSku. */
    public abstract String a();

    /** getPurchaseTime. */
    public abstract long b();

    /** getPurchaseToken. */
    public abstract String c();

    /** getPurchaseState: 1 = PURCHASED. */
    public abstract int d();

    /** isAcknowledged. */
    public abstract boolean e();

    /** isAutoRenewing. */
    public abstract boolean f();

    /** PurchasesResult: OK, no purchases. */
    public static class a_2 {
        /** getResponseCode. */
        public int b() {
            return 0;
        }

        /** getPurchasesList. */
        public List<i> c() {
            return new ArrayList<>();
        }
    }
}
