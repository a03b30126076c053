// Stand-in for Play Billing's BillingFlowParams under its obfuscated name f (serves as its own builder).
package com.android.billingclient.api;

public class f {

    /** newBuilder. */
    public static f e() {
        return new f();
    }

    /** setSkuDetails. */
    public f a(k skuDetails) {
        return this;
    }

    /** build. */
    public f a() {
        return this;
    }
}
